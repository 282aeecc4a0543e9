/*
 * Request body for a score lookup, built with setters and serialized by Gson. Each field is
 * written under the JSON key in its SerializedName annotation, and any field left unset stays
 * null.
 */
package io.intrepid.sonde.models;

import com.google.gson.annotations.SerializedName;

public class GetScoreRequestBody {
    @SerializedName("activityId")
    private String activityId;

    @SerializedName("exerciseId")
    private String exerciseId;

    /**
     * The JSON key is the all-lowercase "filename", not the field's camel-case name.
     */
    @SerializedName("filename")
    private String fileName;

    @SerializedName("taskId")
    private String taskId;

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
