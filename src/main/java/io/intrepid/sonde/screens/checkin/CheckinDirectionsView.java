/*
 * View contract for the check-in directions screen; it adds nothing to RecordingView.
 */
package io.intrepid.sonde.screens.checkin;

import io.intrepid.sonde.base.RecordingView;

public interface CheckinDirectionsView extends RecordingView {

}
