/*
 * Callbacks for a token-entry screen: prompting for a token, errors by resource id, the patient
 * list, technician tokens and a loading toggle.
 */
package io.intrepid.sonde.screens.conflict;

import io.intrepid.sonde.base.MvpView;
import io.intrepid.sonde.base.BooleanListener;
import io.intrepid.sonde.patient.PatientEntry;
import io.intrepid.sonde.nova_athena.models.token.TechnicianToken;

import java.util.ArrayList;
import java.util.List;

interface TokenEntryView extends MvpView, BooleanListener {
    void showTokenPrompt();

    void showError(int message);

    void showPatients(List<PatientEntry> patients);

    void showLoading(boolean loading);

    void showTokens(ArrayList<TechnicianToken> tokens);
}
