package io.intrepid.sonde.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * One task of a reliability-algorithm request: the task and where its recording was uploaded.
 */
public class RAtask {

    @SerializedName("task_id")
    private String taskId;
    @SerializedName("uploaded_path")
    private String uploadedPath;

    public RAtask(String taskId, String uploadedPath) {
        this.taskId = taskId;
        this.uploadedPath = uploadedPath;
    }
}
