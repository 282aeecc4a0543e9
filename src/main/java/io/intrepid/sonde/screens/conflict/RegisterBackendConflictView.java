/*
 * Callbacks the register-backend conflict presenter drives: the loaded list, the empty state,
 * error messages by resource id, the approved notice and closing the screen.
 */
package io.intrepid.sonde.screens.conflict;

import io.intrepid.sonde.base.MvpView;
import io.intrepid.sonde.base.BooleanListener;
import io.intrepid.sonde.patient.PatientSiteInfo;

import java.util.List;

public interface RegisterBackendConflictView extends MvpView, BooleanListener {

    void close();

    void showError(int fail);

    void showEmptyState(boolean emptyState);

    void showConflicts(List<PatientSiteInfo> items);

    void showApproved();

}
