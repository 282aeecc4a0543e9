/*
 * Presenter contract: three callbacks that record each field's text, plus changePassword to submit
 * them.
 */
package io.intrepid.sonde.nova_athena.screens.changepassword;

import io.intrepid.sonde.base.Presenter;

public interface ChangePasswordPresenter extends Presenter<ChangePasswordView> {

    void onOldPasswordInput(String oldPassword);

    void onNewPasswordInput(String password);

    void onConfirmPasswordInput(String confirmPassword);

    void changePassword();
}
