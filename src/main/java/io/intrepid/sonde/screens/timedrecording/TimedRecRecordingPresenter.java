/*
 * Presenter contract for timed recording, adding a callback for the end of the navigation
 * animation.
 */
package io.intrepid.sonde.screens.timedrecording;

import io.intrepid.sonde.base.ExercisePresenter3;

public interface TimedRecRecordingPresenter extends ExercisePresenter3<TimedRecRecordingView> {
    void onAnimationFinished();
}
