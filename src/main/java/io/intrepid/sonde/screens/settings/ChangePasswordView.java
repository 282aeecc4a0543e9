/*
 * Screen operations the change-password presenter drives; the int setters take a string resource
 * id, and the presenter passes 0 when there is no error.
 */
package io.intrepid.sonde.screens.settings;

import io.intrepid.sonde.base.MvpView;

public interface ChangePasswordView extends MvpView {
    void showSuccess();

    void setConfirmPasswordError(int messageRes);

    void setCurrentPasswordError(int messageRes);

    void setLoading(boolean isLoading);

    void showError(int messageRes);

    void setSubmitEnabled(boolean isEnabled);

    void setNewPasswordError(int messageRes);

    void resetForm();
}
