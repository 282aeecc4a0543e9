/*
 * Presenter contract for the change-password form: one revalidating handler per field, plus a
 * submit that takes an Activity for callbacks.
 */
package io.intrepid.sonde.screens.settings;

import android.app.Activity;

import io.intrepid.sonde.base.Presenter;

public interface ChangePasswordPresenter extends Presenter<ChangePasswordView> {
    void onConfirmPasswordChanged(String confirmPassword);

    void submitPasswordChange(Activity activity);

    void onCurrentPasswordChanged(String currentPassword);

    void onNewPasswordChanged(String newPassword);
}
