/*
 * Contract the confirm presenter drives: per-field errors where 0 clears, loading through
 * onChanged, result dialogs, and closing.
 */
package io.intrepid.sonde.nova_athena.screens.forgotpassword.confirmforgot;

import androidx.annotation.StringRes;

import io.intrepid.sonde.base.BooleanListener;
import io.intrepid.sonde.base.MvpView;

public interface ConfirmForgotPasswordView extends MvpView, BooleanListener {

    void showConfirmPasswordError(@StringRes int resId);

    void showNewPasswordError(@StringRes int resId);

    void showVerificationCodeError(@StringRes int resId);

    /**
     * Success dialog; its dismissal is reported back so that closeScreen can end the flow.
     */
    void showSuccessDialog(int messageResId);

    void showErrorMessage(int message);

    void closeScreen();
}
