/*
 * View contract for the recording screen; it adds nothing of its own.
 */
package io.intrepid.sonde.screens.sentencereading;

import io.intrepid.sonde.base.ExerciseView;

public interface SentenceReadingRecordingView
    extends ExerciseView {
}
