/*
 * Screen operations the duplicate-conflict presenter calls: showing the list and removing single
 * items, refreshing the count, the empty state, warnings, errors and successes given as string
 * resource ids, dialogs, the duplicate view for one entry, and hiding progress.
 */
package io.intrepid.sonde.screens.conflict;

import io.intrepid.sonde.base.MvpView;
import io.intrepid.sonde.base.BooleanListener;
import io.intrepid.sonde.patient.PatientSiteInfo;

import java.util.List;

public interface DuplicateConflictView extends MvpView, BooleanListener {

    void showWarning(int stringId);

    void showSuccess(int success);

    void showError(int fail);

    void showEmptyState(boolean emptyState);

    void showDuplicateConflict(PatientSiteInfo patientSiteInfo);

    void hideProgress();


    //List helpers
    void removeConflictItem(PatientSiteInfo patientSiteInfo);

    void showConflicts(List<PatientSiteInfo> items);

    void showDialog(int title, int message);

    void updateConflictCount();

}
