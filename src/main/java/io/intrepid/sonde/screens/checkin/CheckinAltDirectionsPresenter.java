/*
 * Presenter contract for the alternate check-in directions screen; it adds nothing to
 * RecordingPresenter.
 */
package io.intrepid.sonde.screens.checkin;

import io.intrepid.sonde.base.RecordingPresenter;

public interface CheckinAltDirectionsPresenter extends RecordingPresenter<CheckinAltDirectionsView> {
}
