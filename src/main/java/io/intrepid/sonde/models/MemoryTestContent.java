/*
 * Configuration and progress for a digit memory task, read from JSON by Gson and changed through
 * setters. Most fields map to snake_case JSON keys through SerializedName. memoryExerciseProgress,
 * taskComplete and taskId have none, so Gson matches them by field name and callers usually set
 * them. Because the fields are primitives, an absent numeric key reads as 0 and an absent flag as
 * false.
 */
package io.intrepid.sonde.models;

import com.google.gson.annotations.SerializedName;

public class MemoryTestContent {

    @SerializedName("directions")
    private String directions;

    /**
     * Holds one of two separate digit counts, high load here and low load below. The class does
     * not relate the two or check their values.
     */
    @SerializedName("number_of_digits_high_load")
    private int highLoadDigitsCount;

    /**
     * A float, so a fractional JSON value such as 0.5 is kept. This class fixes no unit for it.
     */
    @SerializedName("inter_digit_delay")
    private float interDigitDelay;

    @SerializedName("number_of_digits_low_load")
    private int lowLoadDigitsCount;

    private int memoryExerciseProgress;

    @SerializedName("one_digit_at_a_time")
    private boolean oneDigitAtATime;

    @SerializedName("pause_after_sentences")
    private float pauseAfterSentences;

    @SerializedName("pause_before_sentences")
    private float pauseBeforeSentences;

    /**
     * The JSON key contains a hyphen, so it cannot be a Java identifier. The field therefore takes
     * its own name, and the key text must match the JSON exactly.
     */
    @SerializedName("number_of_required_run-throughs")
    private int requiredRunCount;

    private boolean taskComplete;

    private String taskId;

    @SerializedName("visual_cues")
    private boolean visualCues;

    public String getDirections() {
        return this.directions;
    }

    public int getHighLoadDigitsCount() {
        return this.highLoadDigitsCount;
    }

    public float getInterDigitDelay() {
        return this.interDigitDelay;
    }

    public int getLowLoadDigitsCount() {
        return this.lowLoadDigitsCount;
    }

    public int getMemoryExerciseProgress() {
        return this.memoryExerciseProgress;
    }

    public float getPauseAfterSentences() {
        return this.pauseAfterSentences;
    }

    public float getPauseBeforeSentences() {
        return this.pauseBeforeSentences;
    }

    public int getRequiredRunCount() {
        return this.requiredRunCount;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public boolean isOneDigitAtATime() {
        return this.oneDigitAtATime;
    }

    public boolean isTaskComplete() {
        return this.taskComplete;
    }

    public boolean isVisualCues() {
        return this.visualCues;
    }

    public void setDirections(String directions) {
        this.directions = directions;
    }

    public void setHighLoadDigitsCount(int highLoadDigitsCount) {
        this.highLoadDigitsCount = highLoadDigitsCount;
    }

    public void setInterDigitDelay(float interDigitDelay) {
        this.interDigitDelay = interDigitDelay;
    }

    public void setLowLoadDigitsCount(int lowLoadDigitsCount) {
        this.lowLoadDigitsCount = lowLoadDigitsCount;
    }

    public void setMemoryExerciseProgress(int memoryExerciseProgress) {
        this.memoryExerciseProgress = memoryExerciseProgress;
    }

    public void setOneDigitAtATime(boolean oneDigitAtATime) {
        this.oneDigitAtATime = oneDigitAtATime;
    }

    public void setPauseAfterSentences(float pauseAfterSentences) {
        this.pauseAfterSentences = pauseAfterSentences;
    }

    public void setPauseBeforeSentences(float pauseBeforeSentences) {
        this.pauseBeforeSentences = pauseBeforeSentences;
    }

    public void setRequiredRunCount(int requiredRunCount) {
        this.requiredRunCount = requiredRunCount;
    }

    public void setTaskComplete(boolean taskComplete) {
        this.taskComplete = taskComplete;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setVisualCues(boolean visualCues) {
        this.visualCues = visualCues;
    }
}
