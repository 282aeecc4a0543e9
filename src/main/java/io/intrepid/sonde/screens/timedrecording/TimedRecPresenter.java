/*
 * Presenter contract for the timed recording entry screen, adding nothing to RecordingPresenter.
 */
package io.intrepid.sonde.screens.timedrecording;

import io.intrepid.sonde.base.RecordingPresenter;

public interface TimedRecPresenter extends RecordingPresenter<TimedRecView> {

}
