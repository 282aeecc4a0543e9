/*
 * Activity group inside a reliability request, written to JSON as "id" plus an "activities" list.
 * It is built with setters and has no getters.
 */
package io.intrepid.sonde.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RAactivityGroup {
    @SerializedName("id")
    private String id;
    /**
     * Each element becomes one object in the "activities" array, for example
     * [{"id":"a1","tasks":[...]}].
     */
    @SerializedName("activities")
    private ArrayList<RAactivityRequest> raActivities;

    public void setId(String id) {
        this.id = id;
    }

    public void setRaActivities(ArrayList<RAactivityRequest> raActivities) {
        this.raActivities = raActivities;
    }

}
