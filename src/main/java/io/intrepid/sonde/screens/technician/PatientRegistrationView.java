/*
 * Declares a presenter contract for ConsentView that also takes confirmation-dialog and
 * patient-not-found callbacks, and adds calls to report a duplicate patient id, request consent,
 * toggle loading and announce a stored patient.
 */
package io.intrepid.sonde.screens.technician;

import io.intrepid.sonde.base.Presenter;
import io.intrepid.sonde.screens.technician.dialogs.ConfirmationDialogFragment;
import io.intrepid.sonde.screens.technician.dialogs.PatientNotFoundDialogFragment;

public interface PatientRegistrationView extends Presenter<ConsentView>,
        ConfirmationDialogFragment.Listener,
        PatientNotFoundDialogFragment.AddPatientListener {

    void showDuplicatePatientError(String patientId);

    void showConsentDialog(String participantId, String studyName);

    void setLoading(boolean loading);

    void showPatientStored(Long patientStoredId, String participantId, String studyId, String siteId);
}
