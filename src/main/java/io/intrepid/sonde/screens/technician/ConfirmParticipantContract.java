/*
 * Presenter contract for confirming a participant, bound to a ParticipantIdentifierView and
 * confirmation-dialog callbacks. It reports a found participant with or without consent and
 * randomization-expiry details, identifier messages or errors, and the study step.
 */
package io.intrepid.sonde.screens.technician;

import io.intrepid.sonde.base.Presenter;
import io.intrepid.sonde.screens.technician.dialogs.ConfirmationDialogFragment;

public interface ConfirmParticipantContract extends Presenter<ParticipantIdentifierView>, ConfirmationDialogFragment.Listener {
    void onParticipantFound(Long siteId, String participantId, String studyId, String studyName);

    void onParticipantFoundWithConsent(Long siteId, String participantId, String studyId, String studyName, boolean isRandomizedExpired);

    void showIdentifierMessage(String identifier);

    void showIdentifierError(String identifier);

    void showStudyStep(int siteIndex);
}
