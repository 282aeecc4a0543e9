/*
 * View contract for the high-load directions screen, adding nothing to RecordingView.
 */
package io.intrepid.sonde.screens.focus;

import io.intrepid.sonde.base.RecordingView;

public interface FocusHighLoadView extends RecordingView {
}
