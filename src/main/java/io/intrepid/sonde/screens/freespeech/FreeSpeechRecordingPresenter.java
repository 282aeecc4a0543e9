/*
 * Presenter contract for the recording screen, adding startRecording, which the view calls when
 * its navigation animation ends.
 */
package io.intrepid.sonde.screens.freespeech;

import io.intrepid.sonde.base.ExercisePresenter3;

public interface FreeSpeechRecordingPresenter extends ExercisePresenter3<FreeSpeechRecordingView> {
    void startRecording();
}
