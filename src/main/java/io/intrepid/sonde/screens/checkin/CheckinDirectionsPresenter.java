/*
 * Presenter contract for the check-in directions screen; it adds nothing to RecordingPresenter.
 */
package io.intrepid.sonde.screens.checkin;

import io.intrepid.sonde.base.RecordingPresenter;

public interface CheckinDirectionsPresenter extends RecordingPresenter<CheckinDirectionsView> {
}
