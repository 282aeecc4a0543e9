/*
 * Presenter contract for memory directions, adding nothing to RecordingPresenter.
 */
package io.intrepid.sonde.screens.memory;

import io.intrepid.sonde.base.RecordingPresenter;

public interface MemoryDirectionsPresenter extends RecordingPresenter<MemoryDirectionsView> {
}
