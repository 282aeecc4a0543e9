package io.intrepid.sonde.models;

import e.d.d.x.c_2;

public class TimedRecTestContent {
    public String taskId;
    private boolean taskComplete;
    @c_2("directions")
    private String directions;
    @c_2("prompt")
    private String prompt;
    /**
     * Held as a float. TimedRecResultsMetadata stores the same duration as an int.
     */
    @c_2("length_of_timer")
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
