/*
 * Holds one sentence-reading task as Gson maps it from JSON: the directions, and the sentence,
 * which is read from the sentence_copy key. The task id and completion flag carry no serialized
 * name, so Gson matches them by their field names, and callers can fill or mark the task through
 * the setters.
 */
package io.intrepid.sonde.models;

import com.google.gson.annotations.SerializedName;

public class SentenceReadingTestContent {
    public String taskId;
    private boolean taskComplete;

    @SerializedName("directions")
    private String directions;
    @SerializedName("sentence_copy")
    private String sentence;

    public String getDirections() {
        return directions;
    }

    public String getSentence() {
        return sentence;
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

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public void setTaskComplete(boolean taskComplete) {
        this.taskComplete = taskComplete;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
