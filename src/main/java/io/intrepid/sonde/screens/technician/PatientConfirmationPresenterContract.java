/*
 * Contract for the patient confirmation screen: it displays patient, study, site and participation
 * ids and confirms the patient details. It also acts as the listener for
 * PatientDetailConfirmationDialog.
 */
package io.intrepid.sonde.screens.technician;

import io.intrepid.sonde.base.Presenter;
import io.intrepid.sonde.models.SiteParticipantForIdentifierResponse;
import io.intrepid.sonde.screens.technician.dialogs.PatientDetailConfirmationDialog;

public interface PatientConfirmationPresenterContract extends Presenter<PatientConfirmationView>, PatientDetailConfirmationDialog.ConfirmationListener {

    void showPatientId(String patientId);

    void showStudyId(String studyLabel);

    void showPatientDetails(SiteParticipantForIdentifierResponse patient);

    /**
     * Takes the values the technician entered, including a mobile number.
     */
    void confirmPatient(String patientId, String studyId, String gender, String yearOfBirth, String mobileNumber);

    void onConfirmed();

    void showParticipationId(String shortAnonymousId);

    void showSiteId(String siteId);
}
