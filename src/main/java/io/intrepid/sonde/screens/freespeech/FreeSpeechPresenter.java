/*
 * Presenter contract for the free-speech entry screen, adding nothing to RecordingPresenter.
 */
package io.intrepid.sonde.screens.freespeech;

import io.intrepid.sonde.base.RecordingPresenter;

public interface FreeSpeechPresenter extends RecordingPresenter<FreeSpeechView> {
}
