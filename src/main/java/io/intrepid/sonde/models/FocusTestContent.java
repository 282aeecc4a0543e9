/*
 * Plain Gson-mapped holder for a focus task's configuration, read from JSON, plus progress and
 * completion fields that the app sets itself through the setters.
 */
package io.intrepid.sonde.models;

import com.google.gson.annotations.SerializedName;

public class FocusTestContent {
    /**
     * Each SerializedName ties a field to its JSON key. Fields without one, such as
     * focusExerciseProgress, taskId and taskComplete, match by field name under Gson's default
     * naming. Keys absent from the JSON leave the Java defaults of null, 0 or false.
     */
    @SerializedName("directions_low_load")
    private String directionsLowLoad;
    @SerializedName("directions_high_load")
    private String directionsHighLoad;
    /**
     * The key mixes underscores and a hyphen, so it must match the JSON spelling exactly.
     */
    @SerializedName("number_of_required_run-throughs")
    private int requiredRunCount;
    private int focusExerciseProgress;
    @SerializedName("randomized_placement")
    private boolean randomizedPlacement;
    /**
     * Kept as a float, so fractional values from the JSON survive; a JSON integer is read as the
     * same number.
     */
    @SerializedName("timing")
    private float timing;
    @SerializedName("number_of_words")
    private int wordCount;
    private String taskId;
    private boolean taskComplete;

    public String getDirectionsHighLoad() {
        return directionsHighLoad;
    }

    public String getDirectionsLowLoad() {
        return directionsLowLoad;
    }

    /**
     * Boxes the primitive field, so the result is never null and is 0 until set or read from JSON.
     */
    public Integer getFocusExerciseProgress() {
        return focusExerciseProgress;
    }

    public int getRequiredRunCount() {
        return requiredRunCount;
    }

    public String getTaskId() {
        return taskId;
    }

    public float getTiming() {
        return timing;
    }

    public int getWordCount() {
        return wordCount;
    }

    public boolean isRandomizedPlacement() {
        return randomizedPlacement;
    }

    public boolean isTaskComplete() {
        return taskComplete;
    }

    public void setDirectionsHighLoad(String directionsHighLoad) {
        this.directionsHighLoad = directionsHighLoad;
    }

    public void setDirectionsLowLoad(String directionsLowLoad) {
        this.directionsLowLoad = directionsLowLoad;
    }

    /**
     * Takes a primitive int, so progress cannot be cleared to null through this setter.
     */
    public void setFocusExerciseProgress(int currentExercise) {
        this.focusExerciseProgress = currentExercise;
    }

    public void setRandomizedPlacement(boolean randomizedPlacement) {
        this.randomizedPlacement = randomizedPlacement;
    }

    public void setRequiredRunCount(int runCount) {
        this.requiredRunCount = runCount;
    }

    public void setTaskComplete(boolean taskComplete) {
        this.taskComplete = taskComplete;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTiming(float timing) {
        this.timing = timing;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }
}
