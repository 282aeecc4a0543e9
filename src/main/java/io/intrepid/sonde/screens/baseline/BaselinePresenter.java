package io.intrepid.sonde.screens.baseline;

import io.intrepid.sonde.base.RecordingPresenter;

/**
 * Marker type for the baseline intro screens; it adds nothing to RecordingPresenter.
 */
public interface BaselinePresenter extends RecordingPresenter<BaselineView> {
}
