/*
 * View contract for identifying a participant and collecting consent. It steps through pages with
 * progress and shows identifier and participant results, participant details with consent
 * validity, and consent forms, sections, lists and signature sections, along with loading and
 * messages. It also returns the application context and the identifier to its presenter.
 */
package io.intrepid.sonde.screens.technician;

import android.content.Context;

import io.intrepid.sonde.base.BooleanListener;
import io.intrepid.sonde.base.MvpView;
import io.intrepid.sonde.models.ConsentSection;
import io.intrepid.sonde.models.SiteParticipantForIdentifierResponse;

import java.util.ArrayList;

public interface ParticipantIdentifierView extends MvpView, BooleanListener {

    void showProgress(int percent);

    void showPage(int position);

    void showNextStep();

    void showConfirmDialog();

    void showIdentifierResult(String participantId, String siteName, String studyId, String studyName);

    void showParticipantResult(String participantId, String siteName, String studyId, String studyName, SiteParticipantForIdentifierResponse response);

    /**
     * Carries the selected radio button id together with the participant's site, study, age,
     * gender, whether consent is valid, and the raw identifier response.
     */
    void showParticipantDetails(int radioButtonId, Long siteId, String participantId, String siteName, String studyId, String studyName, String age, String gender, boolean isValidConsent, SiteParticipantForIdentifierResponse response);

    void showConsentStep();

    void showStepError(int error);

    void showConsentForm(ArrayList<ConsentSection> consentSections, boolean isValidConsent, SiteParticipantForIdentifierResponse item);

    void showConsentSections(ArrayList<ConsentSection> consentSections, SiteParticipantForIdentifierResponse response, String participantId);

    void showConsentList(ArrayList<ConsentSection> consentSections);

    void showSignatureSections(ArrayList<ConsentSection> consentSections);

    Context getApplicationContext();

    String getIdentifier();

    void showMessage(String message);

    void showLoading();

    void hideLoading();

    void showParticipantSummary(Long siteId, String participantId, String siteName, String studyId);
}
