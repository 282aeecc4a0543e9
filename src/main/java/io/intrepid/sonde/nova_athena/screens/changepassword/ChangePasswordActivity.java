/*
 * Android screen for changing the account password. Each keystroke in the old, new or confirm
 * field sends that field's full text to the presenter. The presenter answers through this class:
 * it sets field errors, enables or disables the save button, and toggles the loading state through
 * onChanged. Pressing save asks the presenter to submit the change. The outcome appears in
 * DialogActivity, and only a dialog opened with request code 1002 finishes this screen when it
 * returns.
 */
package io.intrepid.sonde.nova_athena.screens.changepassword;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.material.textfield.TextInputLayout;

import io.intrepid.sonde.base.BasePresenterActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.nova_athena.models.DialogComponent;
import io.intrepid.sonde.nova_athena.screens.alertdialog.DialogActivity;
import io.sonde.R;

public class ChangePasswordActivity extends
        BasePresenterActivity<ChangePasswordPresenter>
        implements ChangePasswordView {

    /**
     * Builds an explicit intent for this screen with no extras.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, ChangePasswordActivity.class);
    }

    @BindView(R.id.old_password_text_input_layout)
    protected TextInputLayout oldPasswordTextInputLayout;

    @BindView(R.id.old_password_edit_text)
    protected EditText oldPasswordEditText;

    @BindView(R.id.new_password_text_input_layout)
    protected TextInputLayout newPasswordTextInputLayout;

    @BindView(R.id.new_password_edit_text)
    protected EditText newPasswordEditText;


    @BindView(R.id.confirm_password_text_input_layout)
    protected TextInputLayout confirmPasswordTextInputLayout;

    @BindView(R.id.confirm_password_edit_text)
    protected EditText confirmPasswordEditText;

    @BindView(R.id.save_button)
    protected Button saveButton;

    @BindView(R.id.back_icon)
    protected ImageView backButton;

    /**
     * Package-private, unlike the other bound fields; onChanged shows it in place of the save
     * button while a request runs.
     */
    @BindView(R.id.loading_animation)
    FrameLayout loadingAnimation;

    /**
     * Only delegates to the base class; this screen's view setup is in onCreate2.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public ChangePasswordPresenter createPresenter(PresenterDependencies dependencies) {
        // The presenter gets this activity as its view, so its callbacks land on the methods
        // below.
        return new ChangePasswordPresenterImpl(this, dependencies);
    }

    @Override
    public void showMessage(int message) {
        // Resolves the string resource here so showDialog can also take literal text, such as a
        // message from the service.
        showDialog(getString(message));
    }

    /**
     * Opens an alert dialog with a single OK button under request code 1001. onActivityResult
     * ignores that code, so the screen stays open after the user dismisses it.
     */
    @Override public void showDialog(String message) {
        DialogComponent d = new DialogComponent();
        d.setButtonText(getString(R.string.common_ok));
        d.setButtonVisible(true);
        d.setTextViewVisible(false);
        d.setImageId(R.drawable.ic_alert_dialog);
        d.setMessageText(message);
        startActivityForResult(DialogActivity.createIntent(this, d),
                1001);
        // Zero animations make the dialog appear at once, with no transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        // Save starts disabled because all three fields are empty. The presenter enables it only
        // once old and new both match the password pattern and the confirmation equals the new
        // password.
        updateSaveButton(false);

        Typeface muSeoSansFront = Typeface.createFromAsset(getAssets(), "fonts/MuseoSansRounded-300.otf");

        oldPasswordTextInputLayout.setTypeface(muSeoSansFront);
        newPasswordTextInputLayout.setTypeface(muSeoSansFront);
        confirmPasswordTextInputLayout.setTypeface(muSeoSansFront);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    /**
     * Unboxes a Boolean on the way to updateSaveButton, so a null argument would throw.
     */
    @Override
    public void setSaveEnabled(Boolean isEnabled) {
        updateSaveButton(isEnabled);
    }

    @OnTextChanged(R.id.old_password_edit_text)
    protected void onOldPasswordChanged() {
        // Sends the whole current text, not the change, so the presenter's copy always equals the
        // field.
        presenter.onOldPasswordInput(oldPasswordEditText.getText().toString());
    }

    @OnTextChanged(R.id.new_password_edit_text)
    protected void onNewPasswordChanged() {
        presenter.onNewPasswordInput(newPasswordEditText.getText().toString());
    }

    @OnTextChanged(R.id.confirm_password_edit_text)
    protected void onConfirmPasswordChanged() {
        presenter.onConfirmPasswordInput(confirmPasswordEditText.getText().toString());
    }

    @OnClick(R.id.back_icon)
    public void onBackButtonClicked() {
        // Closes without telling the presenter, so a request already in flight is not cancelled
        // here.
        ChangePasswordActivity.this.finish();
    }

    /**
     * Bound to the save button by the view binding; starts the change request.
     */
    @OnClick(R.id.save_button)
    public void onTermsAndConditionsClicked() {
        presenter.changePassword();
    }

    @Override
    public void showOldPasswordError(int message) {
        // An id of 0 clears the error; any other id shows that string under the field.
        setFieldError(oldPasswordTextInputLayout, message);
    }

    @Override
    public void showNewPasswordError(int message) {
        setFieldError(newPasswordTextInputLayout, message);
    }

    @Override
    public void showConfirmPasswordError(int message) {
        setFieldError(confirmPasswordTextInputLayout, message);
    }

    /**
     * Same dialog as showDialog, but under request code 1002, which onActivityResult turns into
     * finish(). The screen therefore closes only after the user dismisses the dialog.
     */
    @Override
    public void showDialogAndFinish(int message) {
        DialogComponent d = new DialogComponent();
        d.setButtonText(getString(R.string.common_ok));
        d.setButtonVisible(true);
        d.setTextViewVisible(false);
        d.setImageId(R.drawable.ic_alert_dialog);
        d.setMessageText(getString(message));
        startActivityForResult(DialogActivity.createIntent(this, d),
                1002);
        overridePendingTransition(0, 0);
    }

    // an error resource id of 0 clears the field's error
    private void setFieldError(TextInputLayout layout, int errorResourceId) {
        String errorText;
        if (errorResourceId != 0) {
            errorText = getResources().getString(errorResourceId);
        } else {
            errorText = null;
        }
        layout.setError(errorText);
        // Disabling error mode when the text is null removes the error line instead of leaving a
        // blank gap.
        layout.setErrorEnabled(errorText != null);
    }

    private void updateSaveButton(boolean isEnabled) {
        // The background is swapped together with the enabled state, so the button's look always
        // matches whether it can be clicked.
        saveButton.setBackgroundResource(isEnabled ?
                R.drawable.drawable_conditions_selected : R.drawable.drawable_disable_button);
        saveButton
                .setEnabled(isEnabled);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1001 from showDialog matches no branch, so only the success path closes the
        // screen.
        super.onActivityResult(requestCode, resultCode, data);
        // the dialog shown after a successful change closes this screen
        if (requestCode == 1002) {
            finish();
        }
    }

    @Override
    public void onChanged(boolean loading) {
        if (loading) {
            loadingAnimation.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.GONE);
        } else {
            loadingAnimation.setVisibility(View.GONE);
            saveButton.setVisibility(View.VISIBLE);
        }
    }

}
