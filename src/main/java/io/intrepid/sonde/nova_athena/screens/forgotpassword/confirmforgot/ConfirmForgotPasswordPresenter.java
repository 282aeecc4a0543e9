/*
 * Actions the confirm step's view forwards: a reset submission with the raw field text, and the
 * dismissal of the success dialog.
 */
package io.intrepid.sonde.nova_athena.screens.forgotpassword.confirmforgot;

import io.intrepid.sonde.base.Presenter;

public interface ConfirmForgotPasswordPresenter extends Presenter<ConfirmForgotPasswordView> {

    void submitPasswordReset(String verificationCode, String newPassword, String confirmPassword);

    void onDialogDismissed();
}
