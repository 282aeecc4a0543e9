/*
 * One activity entry of a reliability request, written to JSON as "id" and a "tasks" list, set
 * only through setters.
 */
package io.intrepid.sonde.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RAactivityRequest {

    @SerializedName("id")
    private String id;
    /**
     * Field is named task but serialized under "tasks".
     */
    @SerializedName("tasks")
    private ArrayList<RAtask> task;

    public void setId(String id) {
        this.id = id;
    }

    public void setTask(ArrayList<RAtask> tasks) {
        this.task = tasks;
    }
}
