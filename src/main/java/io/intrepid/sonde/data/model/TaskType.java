package io.intrepid.sonde.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * The kind of an activity task, as the backend sends it under "task_type".
 */
public class TaskType {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
}
