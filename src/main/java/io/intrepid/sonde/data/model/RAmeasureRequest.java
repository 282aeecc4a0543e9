/*
 * Wraps an activity group under the JSON key "activity_group", fixed at construction.
 */
package io.intrepid.sonde.data.model;

import com.google.gson.annotations.SerializedName;

public class RAmeasureRequest {

    @SerializedName("activity_group")
    private RAactivityGroup rAactivityGroup;

    public RAmeasureRequest(RAactivityGroup rAactivity) {
        rAactivityGroup = rAactivity;
    }
}
