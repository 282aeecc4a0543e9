package io.intrepid.sonde.screens.freespeech;

import io.intrepid.sonde.base.RecordingExercisePresenter;

public interface FreeSpeechRecordingPresenter extends RecordingExercisePresenter<FreeSpeechRecordingView> {
    /**
     * Called when the navigation progress animation ends; it begins the recording step.
     */
    void startRecording();
}
