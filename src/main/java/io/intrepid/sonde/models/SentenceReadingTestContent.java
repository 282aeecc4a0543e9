package io.intrepid.sonde.models;

import e.d.d.x.c_2;

public class SentenceReadingTestContent {
    public String taskId;
    private boolean taskComplete;

    @c_2("directions")
    private String directions;
    @c_2("sentence_copy")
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
