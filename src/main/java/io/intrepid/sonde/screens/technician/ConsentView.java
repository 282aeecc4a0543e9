/*
 * Declares the calls a consent screen accepts: loading and progress states, errors, consent
 * sections with participant fields, a patient-not-found notice and patient details, together with
 * the MvpView and BooleanListener calls.
 */
package io.intrepid.sonde.screens.technician;

import io.intrepid.sonde.base.BooleanListener;
import io.intrepid.sonde.base.MvpView;
import io.intrepid.sonde.models.ConsentSection;

import java.util.ArrayList;

public interface ConsentView extends MvpView, BooleanListener {

    void showLoading();

    /**
     * Takes a string resource id, while showError takes ready-made message text.
     */
    void showErrorRes(int research);

    void showConsents(ArrayList<ConsentSection> sections,
                      String identifier, String name, String studyId,
                      String siteId, String patientId,
                      String languages);

    void showError(String errorMessage);

    void showProgress();

    void hideProgress();

    void showPatientNotFound();

    void showConsentSections(ArrayList<ConsentSection> consentSections);

    void showPatientDetails(int viewType, final Long patientId,
                            final String identifier, final String name, final String studyId,
                            String siteId, final String patientID, boolean hasRecording);
}
