package io.intrepid.sonde.screens.baseline;

import io.intrepid.sonde.base.RecordingView;

/**
 * Marker view for the baseline intro screens; it adds nothing to RecordingView.
 */
public interface BaselineView extends RecordingView {
}
