/*
 * Read-only score record parsed from JSON, pairing a numeric activity id with a nullable score.
 */
package io.intrepid.sonde.data.model;

import com.google.gson.annotations.SerializedName;

public class CSAscore {

    @SerializedName("activity_id")
    private int activityId;
    private String id;
    @SerializedName("score")
    private Double score;

    public int getActivityId() {
        return activityId;
    }

    public String getId() {
        return id;
    }

    public Double getScore() {
        return score;
    }
}
