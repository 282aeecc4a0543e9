/*
 * Validates the three fields and, only when all of them pass, sends the code and new password to
 * Cognito through confirmPasswordInBackground on the user from CognitoConfig. A failed validation
 * updates every field error at once, using 0 to clear the fields that passed. The loading state is
 * switched on before the request and off in both callbacks, and the outcome picks the dialog. On
 * the success path, the view closes the screen once its dialog is dismissed.
 */
package io.intrepid.sonde.nova_athena.screens.forgotpassword.confirmforgot;

import android.text.TextUtils;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ForgotPasswordContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.ForgotPasswordHandler;
import com.amazonaws.services.cognitoidentityprovider.model.CodeMismatchException;

import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.cognito.CognitoConfig;
import io.intrepid.sonde.util.PhoneUtils;
import io.sonde.R;

public class ConfirmForgotPasswordPresenterImpl extends BasePresenter<ConfirmForgotPasswordView>
        implements ConfirmForgotPasswordPresenter {

    public ConfirmForgotPasswordPresenterImpl(ConfirmForgotPasswordView view, PresenterDependencies dependencies) {
        super(view, dependencies);
    }

    @Override
    public void submitPasswordReset(String verificationCode, String newPassword, String confirmNewPassword) {
        // The confirmation is checked only for being non-empty and equal to newPassword; the
        // new-password rule is whatever PhoneUtils.matchesPattern accepts.
        if (validateInput(verificationCode, newPassword, confirmNewPassword)) {
            resetPassword(verificationCode, newPassword);
        } else {
            // Empty is checked before mismatch, so the message names the first problem. Example:
            // new "abc" with confirm "" gives field_cannot_be_empty; confirm "abd" gives the
            // mismatch text; confirm "abc" gives 0 and clears the error.
            view.showConfirmPasswordError(
                    TextUtils.isEmpty(confirmNewPassword) ? R.string.field_cannot_be_empty :
                            !confirmNewPassword.equals(newPassword) ? R.string.sign_up_error_confirm_password_input_invalid : 0
            );
            view.showNewPasswordError(PhoneUtils.matchesPattern(newPassword) ? 0 : R.string.login_error_password_input_invalid);
            view.showVerificationCodeError(TextUtils.isEmpty(verificationCode) ? R.string.field_cannot_be_empty : 0);
        }
    }

    @Override
    public void onDialogDismissed() {
        view.closeScreen();
    }

    /**
     * Order matters: the empty check runs before equals, so a null confirmation short-circuits
     * instead of throwing.
     */
    private boolean validateInput(String verificationCode, String newPassword, String confirmNewPassword) {
        return PhoneUtils.matchesPattern(newPassword)
                && !TextUtils.isEmpty(confirmNewPassword)
                && confirmNewPassword.equals(newPassword)
                && !TextUtils.isEmpty(verificationCode);
    }

    private void resetPassword(String verificationCode, String newPassword) {
        // This must come before the background call, so the overlay is up before any callback can
        // turn it off.
        view.onChanged(true);
        CognitoUser cognitoUser = CognitoConfig.getCognitoUser();
        cognitoUser.confirmPasswordInBackground(verificationCode, newPassword, new ForgotPasswordHandler() {
            @Override
            public void onSuccess() {
                // The view may be gone by the time Cognito answers; the guard then skips the UI
                // updates, and nothing is shown.
                if (view != null) {
                    view.onChanged(false);
                    view.showSuccessDialog(R.string.password_reset_success_message);
                }
            }

            @Override
            public void getResetCode(ForgotPasswordContinuation forgotPasswordContinuation) {

            }

            @Override
            public void onFailure(Exception e) {
                m.a.a.a(e);
                if (view != null) {
                    view.onChanged(false);
                    // Only a CodeMismatchException gets the invalid-code text; every other failure
                    // shows the generic message. The form keeps its text for another try.
                    view.showErrorMessage(e instanceof CodeMismatchException ?
                            R.string.invalid_code_verification_text : R.string.sorry_something_went_wrong);
                }
            }
        });
    }
}
