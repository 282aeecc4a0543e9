/*
 * Second step of the reset: it collects the verification code, the new password and its
 * confirmation, hands them to the presenter when reset is pressed, and renders whatever the
 * presenter decides. Field errors go on the TextInputLayouts, the loading overlay follows
 * onChanged, and outcomes appear in DialogActivity launched for a result. Only the success dialog
 * uses request code 1004, so only its OK result reaches presenter.onDialogDismissed and closes the
 * host activity. The error dialog uses 0 and leaves the form open for another try. The
 * verification-code field also revalidates itself on every text change.
 */
package io.intrepid.sonde.nova_athena.screens.forgotpassword.confirmforgot;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.material.textfield.TextInputLayout;

import io.intrepid.sonde.base.BaseFragment2;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.nova_athena.models.DialogComponent;
import io.intrepid.sonde.nova_athena.screens.alertdialog.DialogActivity;
import io.sonde.R;

public class ConfirmForgotPasswordFragment extends BaseFragment2<ConfirmForgotPasswordPresenter>
        implements ConfirmForgotPasswordView {

    @BindView(R.id.new_password_input_layout) protected TextInputLayout newPasswordInputLayout;
    @BindView(R.id.edit_text_new_password) protected EditText edtNewPassword;
    @BindView(R.id.verification_code_input_layout) protected TextInputLayout verificationCodeInputLayout;
    @BindView(R.id.edit_text_verification_code) protected EditText edtVerificationCode;
    @BindView(R.id.loading_animation) FrameLayout loadingAnimation;
    @BindView(R.id.confirm_password_input_layout) protected TextInputLayout confirmPasswordTextInputLayout;
    @BindView(R.id.edit_text_confirm_password) protected EditText edtConfirmPassword;

    public static ConfirmForgotPasswordFragment newInstance() {
        return new ConfirmForgotPasswordFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_confirm_forgot_password;
    }

    @Override
    public ConfirmForgotPasswordPresenter createPresenter(PresenterDependencies dependencies) {
        return new ConfirmForgotPasswordPresenterImpl(this, dependencies);
    }

    @OnClick
    protected void onResetButtonClicked() {
        // Raw text is passed unchecked; all validation, including empty fields, happens in the
        // presenter's submitPasswordReset.
        presenter.submitPasswordReset(edtVerificationCode.getText().toString(),
                edtNewPassword.getText().toString(),
                edtConfirmPassword.getText().toString());
    }

    /**
     * Resource id 0 means no error: setError(null) and errorEnabled false. Any other id, for
     * example R.string.field_cannot_be_empty, shows that string and turns the error on.
     */
    private void showFieldError(TextInputLayout textInputLayout, @StringRes int errorResId) {
        textInputLayout.setError(errorResId == 0 ? null : getResources().getString(errorResId));
        textInputLayout.setErrorEnabled(errorResId != 0);
    }

    @Override
    public void showConfirmPasswordError(@StringRes int errorResId) {
        showFieldError(confirmPasswordTextInputLayout, errorResId);
    }

    @Override
    public void showNewPasswordError(@StringRes int errorResId) {
        showFieldError(newPasswordInputLayout, errorResId);
    }

    /**
     * Request code 1004 ties this dialog to onActivityResult, which closes the flow once the
     * dialog returns RESULT_OK.
     */
    @Override
    public void showSuccessDialog(int messageResId) {
        DialogComponent dialogComponent = new DialogComponent();
        dialogComponent.setButtonText(getString(R.string.common_ok));
        dialogComponent.setButtonVisible(true);
        dialogComponent.setTextViewVisible(false);
        // drawable resource shown as the dialog icon
        dialogComponent.setImageId(R.drawable.ic_alert_dialog);
        dialogComponent.setMessageText(getString(messageResId));
        Intent i = DialogActivity.createIntent(requireActivity(), dialogComponent);
        startActivityForResult(i, 1004);
        // Passing 0 for both animations suppresses the activity transition, so the dialog appears
        // without an enter animation.
        requireActivity().overridePendingTransition(0, 0);
    }

    @Override
    public void showErrorMessage(int messageResId) {
        // The id is resolved here so that showDialogMessage can also take text that is already
        // built.
        showDialogMessage(getString(messageResId));
    }

    @Override
    public void showVerificationCodeError(int errorResId) {
        showFieldError(verificationCodeInputLayout, errorResId);
    }

    @Override
    public void closeScreen() {
        // Finishes the host activity rather than only this fragment, so both reset steps go away
        // together.
        requireActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions are needed. The error dialog uses request code 0, and a dialog closed
        // with back returns a non-OK code; in either case the screen stays open.
        if (resultCode == Activity.RESULT_OK && requestCode == 1004) {
            presenter.onDialogDismissed();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The default typeface is set and the characters are masked with
        // PasswordTransformationMethod; only the new-password field is handled here.
        edtNewPassword.setTypeface(Typeface.DEFAULT);
        edtNewPassword.setTransformationMethod(new PasswordTransformationMethod());
    }

    @Override
    public void onChanged(boolean b) {
        // The presenter calls this with true when the Cognito request starts and with false in
        // either callback.
        loadingAnimation.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @OnTextChanged
    public void onPasswordCodeTextChange() {
        // Example: typing "1" passes 0, which clears the error; deleting back to "" shows
        // field_cannot_be_empty. The watcher fires on any change, before reset is ever pressed.
        showVerificationCodeError(!TextUtils.isEmpty(edtVerificationCode.getText().toString()) ? 0 : R.string.field_cannot_be_empty);
    }

    /**
     * Request code 0 means onActivityResult ignores this dialog's result, so dismissing it keeps
     * the form.
     */
    public void showDialogMessage(String errorMessage){
        DialogComponent dialogComponent = new DialogComponent();
        dialogComponent.setButtonText(getString(R.string.common_ok));
        dialogComponent.setButtonVisible(true);
        dialogComponent.setTextViewVisible(false);
        dialogComponent.setImageId(R.drawable.ic_alert_dialog);
        dialogComponent.setMessageText(errorMessage);
        Intent alertDialogActivity = DialogActivity.createIntent(requireActivity(),
                dialogComponent);
        startActivityForResult(alertDialogActivity, 0);
        requireActivity().overridePendingTransition(0, 0);
    }

}
