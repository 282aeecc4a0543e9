/*
 * View contract for the timed recording entry screen, adding nothing to RecordingView.
 */
package io.intrepid.sonde.screens.timedrecording;

import io.intrepid.sonde.base.RecordingView;

public interface TimedRecView extends RecordingView {

}
