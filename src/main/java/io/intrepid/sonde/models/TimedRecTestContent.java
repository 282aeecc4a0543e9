/*
 * Gson model of one timed-recording task: the directions, a prompt, and the timer length read from
 * length_of_timer. It also holds a task id and a completion flag, which map by field name and can
 * be set by callers.
 */
package io.intrepid.sonde.models;

import com.google.gson.annotations.SerializedName;

public class TimedRecTestContent {
    public String taskId;
    private boolean taskComplete;
    @SerializedName("directions")
    private String directions;
    @SerializedName("prompt")
    private String prompt;
    @SerializedName("length_of_timer")
    private float timerDuration;

    public String getDirections() {
        return directions;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getTaskId() {
        return taskId;
    }

    public float getTimerDuration() {
        return timerDuration;
    }

    public boolean isTaskComplete() {
        return taskComplete;
    }

    public void setDirections(String directions) {
        this.directions = directions;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setTaskComplete(boolean taskComplete) {
        this.taskComplete = taskComplete;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTimerDuration(float timerDuration) {
        this.timerDuration = timerDuration;
    }
}
