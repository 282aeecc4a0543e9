/*
 * Declares the history screen's presenter actions: load the list, start a new measurement, and
 * report a tapped entry.
 */
package io.intrepid.sonde.nova_athena.screens.history;

import io.intrepid.sonde.base.Presenter;
import io.intrepid.sonde.nova_athena.models.history.InferenceHistoryResponse;

interface HistoryPresenter extends Presenter<HistoryView> {
    void loadHistory();

    void onPerformActivity();

    void onItemClick(InferenceHistoryResponse item);
}
