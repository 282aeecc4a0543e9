/*
 * Screen actions the presenter may call. Int parameters are string resource ids, 0 clears a field
 * error, and showDialog takes literal text.
 */
package io.intrepid.sonde.nova_athena.screens.changepassword;

import io.intrepid.sonde.base.MvpView;
import io.intrepid.sonde.base.BooleanListener;

public interface ChangePasswordView extends MvpView, BooleanListener {

    void showMessage(int message);

    void showDialog(String message);

    void setSaveEnabled(Boolean isEnabled);

    void showOldPasswordError(int message);

    void showNewPasswordError(int message);

    void showConfirmPasswordError(int message);

    void showDialogAndFinish(int message);
}
