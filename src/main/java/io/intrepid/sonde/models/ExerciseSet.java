package io.intrepid.sonde.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The exercise names of a study version in the order they are done. A set is active unless the
 * backend says otherwise.
 */
public class ExerciseSet {

    @SerializedName("exercises")
    private List<String> exercises;
    @SerializedName("isActive")
    private boolean isActive = true;

    public ExerciseSet() {
    }

    public List<String> getExercises() {
        return exercises;
    }

    public void setExercises(List<String> exercises) {
        this.exercises = exercises;
    }

    public boolean isActive() {
        return isActive;
    }
}
