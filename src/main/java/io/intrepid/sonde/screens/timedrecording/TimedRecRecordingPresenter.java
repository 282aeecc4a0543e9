package io.intrepid.sonde.screens.timedrecording;

import io.intrepid.sonde.base.RecordingExercisePresenter;

public interface TimedRecRecordingPresenter extends RecordingExercisePresenter<TimedRecRecordingView> {
    /**
     * The view calls this when the navigation progress animation ends.
     */
    void onAnimationFinished();
}
