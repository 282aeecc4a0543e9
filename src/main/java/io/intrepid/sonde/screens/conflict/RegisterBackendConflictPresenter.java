/*
 * Actions of the register-backend conflict screen: cancel, or approve every listed conflict.
 */
package io.intrepid.sonde.screens.conflict;

import io.intrepid.sonde.base.Presenter;

public interface RegisterBackendConflictPresenter extends Presenter<RegisterBackendConflictView> {

    void onCancel();

    void approveAll();
}
