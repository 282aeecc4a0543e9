/*
 * Display callbacks for the patient confirmation screen. Messages, titles, hints and errors arrive
 * as resource ids, alongside patient details, technician tokens, pairing data and login
 * credentials for a dialog.
 */
package io.intrepid.sonde.screens.technician;

import io.intrepid.sonde.base.MvpView;
import io.intrepid.sonde.base.BooleanListener;
import io.intrepid.sonde.models.SiteParticipantForIdentifierResponse;
import io.intrepid.sonde.nova_athena.models.token.TechnicianToken;

import java.util.ArrayList;

public interface PatientConfirmationView extends MvpView, BooleanListener {

    void showTitle(int titleRes);

    void showSubtitle(int subtitleRes);

    void showErrorRes(int errorId);

    void showPatient(SiteParticipantForIdentifierResponse patient);

    void showSuccess();

    void showTokens(ArrayList<TechnicianToken> tokens);

    void showPair(String browserUrl, String participationId);

    void showDialog(String username, String password);

    void showButtonText(int res);

    void showHint(int emailHint);

    /**
     * Toggles whether the screen accepts input.
     */
    void setEnabled(boolean enabled);

    void showMessage(int complete);
}
