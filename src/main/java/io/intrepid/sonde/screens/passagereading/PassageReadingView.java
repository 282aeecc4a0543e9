package io.intrepid.sonde.screens.passagereading;

import io.intrepid.sonde.base.RecordingView;

/**
 * Passage Reading view interface.
 */
public interface PassageReadingView extends RecordingView {

}
