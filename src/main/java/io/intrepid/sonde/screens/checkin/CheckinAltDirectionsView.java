/*
 * View contract for the alternate check-in directions screen; it adds nothing to RecordingView.
 */
package io.intrepid.sonde.screens.checkin;

import io.intrepid.sonde.base.RecordingView;

public interface CheckinAltDirectionsView extends RecordingView {

}
