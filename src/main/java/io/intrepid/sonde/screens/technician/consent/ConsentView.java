/*
 * Operations the technician consent screen offers its presenter. They include error and
 * saved-patient feedback, the navigation targets chosen after consent, rendering consent sections,
 * button and loading state, starting activities, and prompts for an existing patient or a consent
 * update.
 */
package io.intrepid.sonde.screens.technician.consent;

import android.content.Context;
import android.content.Intent;

import io.intrepid.sonde.base.BooleanListener;
import io.intrepid.sonde.base.MvpView;
import io.intrepid.sonde.models.ConsentSection;
import io.intrepid.sonde.models.SiteParticipantForIdentifierResponse;

import java.util.ArrayList;

public interface ConsentView extends MvpView, BooleanListener {
    void showError(int errorMessage);

    void onPatientSaved();

    void showPatientDetails(String siteId, String siteName, String patientId, String studyId, String gender, String birthYear);

    void navigateToConfirmation(String siteId, String siteName, boolean shouldAskForConsent, SiteParticipantForIdentifierResponse siteParticipantForIdentifierResponse);

    void navigateToConfirmationWithStudy(String siteId, String studyId, boolean shouldAskForConsent, String patientId, SiteParticipantForIdentifierResponse siteParticipantForIdentifierResponse);

    void showConsentSections(ArrayList<ConsentSection> sections);

    /**
     * TechnicianConsentPresenter drives this together with setLoading from one consent-checked
     * flag.
     */
    void setButtonsEnabled(boolean bol);

    void setLoading(boolean bool);

    Context getContext();

    void startActivity(Intent intent);

    void showExistingPatientPrompt();

    void promptConsentUpdate();
}
