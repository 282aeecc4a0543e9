/*
 * View contract for the free-speech entry screen, adding nothing to RecordingView.
 */
package io.intrepid.sonde.screens.freespeech;

import io.intrepid.sonde.base.RecordingView;

public interface FreeSpeechView extends RecordingView {
}
