package io.intrepid.sonde.screens.baseline;

import io.intrepid.sonde.base.ExerciseView;

/**
 * Recording view contract for the baseline exercises; it adds nothing to ExerciseView.
 */
public interface BaselineSentenceRecordingView
    extends ExerciseView {
}
