/*
 * Actions a duplicate-conflict view can ask of its presenter, each taking the PatientSiteInfo of
 * one listed conflict; updateSubjectId also takes the typed id.
 */
package io.intrepid.sonde.screens.conflict;

import io.intrepid.sonde.base.Presenter;
import io.intrepid.sonde.patient.PatientSiteInfo;

public interface DuplicateConflictPresenter extends Presenter<DuplicateConflictView> {

    void registerNewPatient(PatientSiteInfo conflict);

    void updateSubjectId(String subjectId, PatientSiteInfo patient);

    void showDuplicateDialog(PatientSiteInfo conflict);

    void approveDuplicate(PatientSiteInfo conflict);

}
