/*
 * Declares what an exercise screen offers its presenter; ElckExercisePresenter uses it to show
 * prompts, amplitude, progress, loading and errors, to get the recording config, and to turn a
 * user mode into the audio path.
 */
package io.intrepid.sonde.base;

import io.intrepid.sonde.audio.AudioRecorder;

/**
 * {@link ActivityView} subinterface to support {@link ElckExercisePresenter}
 */

public interface ExerciseView extends ActivityView {

    AudioRecorder.RecordingConfig getEnergyMeter();

    void showContent(String contentToDisplay);

    void showCounter(int countdown);

    String formatUserMode(String pathPrefix);

    void setPrimaryText(int textRes);

    void setAmplitude(float amplitude);

    void setLoading(boolean loading);

    void showErrorMessage(int microphoneInUse);

    void resetProgress();

}
