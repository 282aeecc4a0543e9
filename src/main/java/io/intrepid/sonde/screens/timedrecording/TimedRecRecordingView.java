/*
 * View contract for timed recording, adding a call that animates navigation for a given duration.
 */
package io.intrepid.sonde.screens.timedrecording;

import io.intrepid.sonde.base.ExerciseView;

public interface TimedRecRecordingView extends ExerciseView {
    void animateNavigation(int duration);
}
