/*
 * Lists what the history presenter can ask of its screen: show the list or one of three fallback
 * panels, move to condition selection, and supply a Context for the connectivity check.
 */
package io.intrepid.sonde.nova_athena.screens.history;

import android.content.Context;

import io.intrepid.sonde.base.BooleanListener;
import io.intrepid.sonde.base.MvpView;
import io.intrepid.sonde.nova_athena.models.history.InferenceHistoryResponse;

import java.util.ArrayList;

interface HistoryView extends MvpView, BooleanListener {
    void showHistory(ArrayList<InferenceHistoryResponse> history);

    void navigateToConditionSelection();

    void showNoInternet();

    void showError();

    void showEmpty();

    Context getContext();
}
