/*
 * Content for a passage reading task: audio data, directions and a list of prompts read from JSON.
 * It also holds a taskComplete flag and a taskId, which have no SerializedName annotation and are
 * set by callers. prompts is null when the JSON has no "prompts" key.
 */
package io.intrepid.sonde.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PassageReadingTestContent {

    @SerializedName("audio")
    private AudioData audio;

    @SerializedName("directions")
    private String directions;

    @SerializedName("prompts")
    private List<String> prompts;

    private boolean taskComplete;

    /**
     * Public and also has a getter and setter, so callers can assign it directly.
     */
    public String taskId;

    public AudioData getAudio() {
        return this.audio;
    }

    public String getDirections() {
        return this.directions;
    }

    public List<String> getPrompts() {
        return this.prompts;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public boolean isTaskComplete() {
        return this.taskComplete;
    }

    public void setAudio(AudioData audio) {
        this.audio = audio;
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
}
