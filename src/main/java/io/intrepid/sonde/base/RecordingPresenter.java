/*
 * Contract between a recording intro view and its presenter: step navigation, completion state,
 * passage audio playback and exercise lookup, on top of the Presenter lifecycle and Validatable.
 */
package io.intrepid.sonde.base;

import io.intrepid.sonde.models.CurrentExercise;

public interface RecordingPresenter<T extends RecordingView> extends Presenter<T>, Validatable {

    void stopSessionIfActive();

    void releasePlayer();

    void onContinueClicked();

    void setStep(ExercisePresenter.Step step);

    void showAbout();

    void updateCompletionState(boolean state);

    int getSavedPosition();

    CurrentExercise getCurrentExercise();

    void togglePlayback(boolean canPlay);

    String getActivityTitle();

    void setStepByIndex(int index);

    void updateHasAudio();

    String getExerciseLabel();

    ExercisePresenter.Step getStep();

}
