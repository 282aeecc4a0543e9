/*
 * View contract for memory directions; adds nothing to RecordingView.
 */
package io.intrepid.sonde.screens.memory;

import io.intrepid.sonde.base.RecordingView;

public interface MemoryDirectionsView extends RecordingView {
}
