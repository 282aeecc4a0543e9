/*
 * Contract for the technician consent screen's presenter. It covers storing a consent file against
 * a patient, consent section navigation, routing once consent is handled, the consent checkbox
 * state and opening voice confirmation recording.
 */
package io.intrepid.sonde.screens.technician.consent;

import android.content.Context;

import io.intrepid.sonde.base.Presenter;
import io.intrepid.sonde.domain.model.Patient;
import io.intrepid.sonde.models.ConsentSection;
import io.intrepid.sonde.models.SiteParticipantForIdentifierResponse;

import java.io.File;
import java.util.ArrayList;

public interface ConsentPresenter extends Presenter<ConsentView> {

    void storeConsent(Context fContext, File consentFile, String siteName,
                      String studyName, Patient patient);

    void showSection(ConsentSection section);

    /**
     * The view call made depends on shouldAskForConsent and on which of the participant response,
     * studyId and site values are null.
     */
    void routeAfterConsent(String siteId, String siteName, String patientId, String studyId,
                           String studyName, boolean shouldAskForConsent,
                           SiteParticipantForIdentifierResponse siteParticipantForIdentifierResponse,
                           String gender, String birthYear);

    void showSections(ArrayList<ConsentSection> sections);

    void updateConsent(boolean expand);

    void setConsentChecked(boolean s);

    boolean getConsentChecked();

    void openVoiceRecording();
}
