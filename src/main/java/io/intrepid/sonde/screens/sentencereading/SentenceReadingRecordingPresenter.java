/*
 * Presenter contract for the recording screen; it adds nothing of its own.
 */
package io.intrepid.sonde.screens.sentencereading;

import io.intrepid.sonde.base.ExercisePresenter3;

public interface SentenceReadingRecordingPresenter
    extends ExercisePresenter3<SentenceReadingRecordingView> {
}
