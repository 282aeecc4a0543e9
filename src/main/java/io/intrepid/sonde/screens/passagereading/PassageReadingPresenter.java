package io.intrepid.sonde.screens.passagereading;

import io.intrepid.sonde.base.RecordingPresenter;

/**
 * Passage Reading presenter interface.
 */
public interface PassageReadingPresenter extends RecordingPresenter<PassageReadingView> {
}
