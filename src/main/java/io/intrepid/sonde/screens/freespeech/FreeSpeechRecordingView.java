/*
 * Recording-screen view contract; animateNavigation receives a length in milliseconds, computed by
 * the presenter from the test content.
 */
package io.intrepid.sonde.screens.freespeech;

import io.intrepid.sonde.base.ExerciseView;

public interface FreeSpeechRecordingView extends ExerciseView {
    void animateNavigation(int timeOutDuration);
}
