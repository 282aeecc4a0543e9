/*
 * Deserialized content for a check-in task: its directions, the ids of its questionnaires, and the
 * task's id and completion flag, each with a getter and setter.
 */
package io.intrepid.sonde.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckInTestContent {

    @SerializedName("directions")
    private String directions;
    /**
     * Read from the JSON key questionnaire_ids; stays null when that key is absent.
     */
    @SerializedName("questionnaire_ids")
    private List<String> questionnaireIds;
    private boolean taskComplete;
    /**
     * Public as well as wrapped by getTaskId and setTaskId, so code can read or change it directly
     * without the accessors.
     */
    public String taskId;

    public String getDirections() {
        return directions;
    }

    public List<String> getQuestionnaireIds() {
        return questionnaireIds;
    }

    public String getTaskId() {
        return taskId;
    }

    public boolean isTaskComplete() {
        return taskComplete;
    }

    public void setDirections(String directions) {
        this.directions = directions;
    }

    public void setQuestionnaireIds(List<String> questionnaireIds) {
        this.questionnaireIds = questionnaireIds;
    }

    public void setTaskComplete(boolean taskComplete) {
        this.taskComplete = taskComplete;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
