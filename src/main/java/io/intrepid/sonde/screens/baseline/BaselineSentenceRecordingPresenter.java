package io.intrepid.sonde.screens.baseline;

import io.intrepid.sonde.base.ExercisePresenter3;

/**
 * Recording presenter contract for the baseline exercises; it adds nothing to ExercisePresenter3.
 */
public interface BaselineSentenceRecordingPresenter
    extends ExercisePresenter3<BaselineSentenceRecordingView> {
}
