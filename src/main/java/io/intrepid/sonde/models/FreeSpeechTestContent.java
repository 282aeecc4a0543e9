/*
 * Gson-mapped content for a free-speech task. The directions and prompt list come from JSON, while
 * taskId, timerDuration and taskComplete are matched by field name or set by the app.
 */
package io.intrepid.sonde.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FreeSpeechTestContent {
    @SerializedName("directions")
    private String directions;
    @SerializedName("prompts")
    private List<String> prompts;
    /**
     * Public as well as exposed through a getter and setter, so callers can change it directly
     * without setTaskId.
     */
    public String taskId;
    private int timerDuration;
    private boolean taskComplete;

    public String getDirections() {
        return directions;
    }

    /**
     * Returns the list held by this object, or null when the JSON had no prompts key.
     */
    public List<String> getPrompts() {
        return prompts;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getTimerDuration() {
        return timerDuration;
    }

    public boolean isTaskComplete() {
        return taskComplete;
    }

    public void setDirections(String directions) {
        this.directions = directions;
    }

    public void setPrompts(List<String> prompts) {
        this.prompts = prompts;
    }

    public void setTaskComplete(boolean taskComplete) {
        this.taskComplete = taskComplete;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTimerDuration(int timerDuration) {
        this.timerDuration = timerDuration;
    }
}
