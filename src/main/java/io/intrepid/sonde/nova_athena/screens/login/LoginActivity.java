/*
 * Log-in screen whose current step is the presenter's LoginMode (EMAIL, MOBILE_NUMBER or
 * PASSWORD). The activity reads that mode to pick the live input field, the action of the go
 * button and the identifier to send. Typed text goes to the presenter, which gates the go button
 * through showMessageResource, enableGoButton and onChanged, and routes through the navigate and
 * show callbacks. The step layouts are swapped only by showEmailStep, showMobileNumberStep and
 * showPasswordStep, and only showPasswordStep sets the mode itself; the other two rely on
 * onTextClicked or the presenter to set it. Neither identifier field is cleared when steps change,
 * so currentIdentifier can read either field later.
 */
package io.intrepid.sonde.nova_athena.screens.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import io.intrepid.sonde.base.BasePresenterActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.chart.CountryCodeAdapter;
import io.intrepid.sonde.models.CountryInfo;
import io.intrepid.sonde.nova_athena.screens.apiconfigurationactivity.APIConfigurationActivity;
import io.intrepid.sonde.nova_athena.screens.forgotpassword.ForgotPasswordActivity;
import io.intrepid.sonde.nova_athena.screens.home.HomeActivity;
import io.intrepid.sonde.nova_athena.screens.manageralert.ManagerAlertActivity;
import io.intrepid.sonde.nova_athena.screens.otpverify.OTPActivity;
import io.intrepid.sonde.nova_athena.screens.signup.SignUpActivity;
import io.intrepid.sonde.nova_athena.screens.splash.SplashActivity;
import io.intrepid.sonde.screens.questionnaire.AskQuestionsActivity;
import io.intrepid.sonde.util.PhoneUtils;
import io.sonde.R;

/**
 * Log-in screen. The identifier (email, or mobile number with its country code) is checked first;
 * a known user then enters the password. The presenter's answer routes to home, sign-up, the code
 * check, the manager alert or the post-login questionnaire. The views are bound by
 * LoginActivity_ViewBinding.
 */
public class LoginActivity extends BasePresenterActivity<LoginView> implements LoginPresenter {

    @BindView
    RelativeLayout emailLayout;
    @BindView
    RelativeLayout passwordLayout;
    @BindView
    EditText inputEditText;
    @BindView
    EditText passwordEditText;
    @BindView
    TextInputLayout inputLayout;
    @BindView
    TextInputLayout passwordInputLayout;
    @BindView
    TextView titleTextView;
    @BindView
    ImageView goBtn;
    @BindView
    TextView forgotPassTextView;
    @BindView
    RelativeLayout rootLayout;
    @BindView
    ImageView noiseView;
    @BindView
    RelativeLayout emailAnimateLayout;
    @BindView
    RelativeLayout emailClearLayout;
    @BindView
    RelativeLayout mobileClearLayout;
    @BindView
    RelativeLayout mobileNumberLayout;
    @BindView
    EditText mobileNumberEditText;
    @BindView
    Spinner countryCodeSpinner;
    @BindView
    FrameLayout loadingAnimation;
    @BindView
    TextView errorText;
    @BindView
    ScrollView scrollView;
    @BindView
    Button hiddenConfigurationBtn;
    @BindView
    TextView appVersionTextView;
    @BindView
    TextView switchToEmailOrNumberTextView;
    @BindView
    ImageView coBrandLogImg;
    @BindView
    RelativeLayout llSondeLog;
    @BindView
    View poweredBy;
    @BindView
    ImageView bgImgSonde;

    public static Intent createIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public LoginView createPresenter(PresenterDependencies dependencies) {
        return new LoginPresenter2(this, dependencies);
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        // The spinner gets its items before anything reads the selected item, including the direct
        // report a few lines below.
        countryCodeSpinner.setAdapter(new CountryCodeAdapter(this, PhoneUtils.getCountryList()));
        super.onCreate2(savedInstanceState);
        countryCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each country change reaches the presenter as the code of the newly selected
                // item.
                presenter.onCountryCodeSelected(getSelectedCountryCode());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Reports the starting selection directly. With an empty country list this is the empty
        // string from getSelectedCountryCode.
        presenter.onCountryCodeSelected(getSelectedCountryCode());
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The password goes to the presenter on every change, untrimmed, unlike the
                // identifier fields. Clearing the field with setText("") passes an empty string
                // here too.
                presenter.onPasswordEntered(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Enabled again by enableGoButton, by showMessageResource(0) with non-empty input, or by
        // onChanged(false), which does not look at the input.
        goBtn.setEnabled(false);
    }

    protected void onEmailChanged() {
        // Trimmed before forwarding; the mobile number is handled the same way below.
        presenter.setEmailText(inputEditText.getText().toString().trim());
    }

    protected void onPhoneNumberChanged() {
        presenter.onMobileNumberEntered(mobileNumberEditText.getText().toString().trim());
    }

    /**
     * The identifier step asks whether the user exists; the password step signs in.
     */
    protected void goClick() {
        // The keyboard is hidden before the request starts. Both EMAIL and MOBILE_NUMBER lead to
        // checkUserExists.
        hideKeyboard();
        if (presenter.getLoginMode() == LoginPresenter2.LoginMode.PASSWORD) {
            presenter.launchLogin(this);
        } else {
            presenter.checkUserExists(this);
        }
    }

    protected void onForgotPasswordClicked() {
        // The identifier sent depends on the mode; see currentIdentifier.
        presenter.onForgotPasswordRequested(currentIdentifier());
    }

    /**
     * Switches the identifier between email and mobile number.
     */
    protected void onTextClicked() {
        // The mode is set before the new field's text is forwarded, so the presenter checks that
        // text against the new mode. In PASSWORD mode neither branch runs and the tap does
        // nothing.
        if (presenter.getLoginMode() == LoginPresenter2.LoginMode.EMAIL) {
            presenter.setLoginMode(LoginPresenter2.LoginMode.MOBILE_NUMBER);
            showMobileNumberStep();
            onPhoneNumberChanged();
        } else if (presenter.getLoginMode() == LoginPresenter2.LoginMode.MOBILE_NUMBER) {
            presenter.setLoginMode(LoginPresenter2.LoginMode.EMAIL);
            showEmailStep();
            onEmailChanged();
        }
    }

    protected void onBackButtonPress() {
        // Both back paths send the same call. super.onBackPressed is never called, so this screen
        // is left only when the presenter calls closeScreen.
        presenter.onBackPressed(true);
    }

    @Override
    public void onBackPressed() {
        presenter.onBackPressed(true);
    }

    protected boolean onConfigurationSelectionButtonClicked() {
        startActivity(APIConfigurationActivity.createIntent(this));
        return true;
    }

    private String currentIdentifier() {
        // MOBILE_NUMBER, or PASSWORD with an empty email field, gives the country code and the
        // trimmed number joined with no separator: code "44" and " 7700 " give "447700". Whenever
        // the email field holds text in PASSWORD mode, the email wins.
        if (presenter.getLoginMode() == LoginPresenter2.LoginMode.MOBILE_NUMBER
                || (presenter.getLoginMode() == LoginPresenter2.LoginMode.PASSWORD
                && TextUtils.isEmpty(inputEditText.getText()))) {
            return getSelectedCountryCode() + mobileNumberEditText.getText().toString().trim();
        }
        return inputEditText.getText().toString().trim();
    }

    private void showEmailStep() {
        // Both identifier steps hide the password layout and clear the password, so a typed
        // password never survives going back a step.
        passwordLayout.setVisibility(View.GONE);
        mobileNumberLayout.setVisibility(View.GONE);
        countryCodeSpinner.setVisibility(View.GONE);
        emailLayout.setVisibility(View.VISIBLE);
        titleTextView.setText(R.string.sonde_email_hint);
        switchToEmailOrNumberTextView.setText(R.string.mobile_number_hint_text);
        switchToEmailOrNumberTextView.setVisibility(View.VISIBLE);
        passwordEditText.setText("");
    }

    private void showMobileNumberStep() {
        passwordLayout.setVisibility(View.GONE);
        emailLayout.setVisibility(View.GONE);
        mobileNumberLayout.setVisibility(View.VISIBLE);
        countryCodeSpinner.setVisibility(View.VISIBLE);
        titleTextView.setText(R.string.mobile_number_hint_text);
        switchToEmailOrNumberTextView.setText(R.string.sonde_email_hint);
        switchToEmailOrNumberTextView.setVisibility(View.VISIBLE);
        passwordEditText.setText("");
    }

    private void hideKeyboard() {
        View focus = getCurrentFocus();
        // With no focused view there is no window token, and the keyboard is left as it is.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    private void showMessageDialog(int messageId, Runnable onOk) {
        new AlertDialog.Builder(this)
                .setMessage(messageId)
                .setCancelable(false)
                .setPositiveButton(R.string.common_ok, (dialog, which) -> {
                    if (onOk != null) {
                        onOk.run();
                    }
                })
                .show();
    }

    /**
     * Back from the identifier step leaves the screen.
     */
    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void onChanged(boolean isLoading) {
        loadingAnimation.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        // Go stays disabled during a request, so taps cannot start a second one. When loading ends
        // it is enabled whatever the input holds.
        goBtn.setEnabled(!isLoading);
    }

    /**
     * A new email user whose domain belongs to this organisation goes on to sign up.
     */
    @Override
    public void navigateToEmailSignUp(String username, String password) {
        // The mobile number and country code are null here; showMobileSignUpDialog mirrors this
        // with a null email and password.
        startActivity(SignUpActivity.createEmailSignUpIntent(this, username, password, null, null));
    }

    @Override
    public void showKeyboard() {
        // Any mode other than MOBILE_NUMBER, PASSWORD included, focuses the email field.
        View input = presenter.getLoginMode() == LoginPresenter2.LoginMode.MOBILE_NUMBER
                ? mobileNumberEditText : inputEditText;
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void showPasswordError(int errorId) {
        // Resolves the id and delegates to the String overload at the end of the class.
        showPasswordError(getString(errorId));
    }

    @Override
    public void showErrorResource(int errorId) {
        Snackbar.make(rootLayout, errorId, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Receives the id of the questionnaire still to be answered after logging in.
     */
    @Override
    public void navigateToQuestionnaire(String questionnaireId) {
        startActivity(AskQuestionsActivity.newIntent(this, questionnaireId));
        // Finishing the screen means Back from the questionnaire does not return to log-in; home,
        // the manager alert and the splash route do the same.
        finish();
    }

    /**
     * An unconfirmed email user goes to the code check.
     */
    @Override
    public void navigateToEmailVerification(String encryptedIdentifier, String email, String password) {
        // The screen is not finished, so Back from the code check returns here.
        startActivity(OTPActivity.createIntent(this, encryptedIdentifier, email, password));
    }

    /**
     * An unconfirmed mobile user goes to the code check.
     */
    @Override
    public void navigateToMobileVerification(String encryptedIdentifier, String mobileNumber, String password,
                                  String countryCode) {
        startActivity(OTPActivity.createIntentWithCountryCode(this, encryptedIdentifier, mobileNumber, password,
                countryCode));
    }

    @Override
    public void showForgotPassword() {
        // Nothing in this class hides the link again once it is shown.
        forgotPassTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void navigateToHome() {
        startActivity(HomeActivity.createIntent(this));
        finish();
    }

    /**
     * Shows the email identifier step.
     */
    @Override
    public void showEmailIdentifierStep() {
        showEmailStep();
    }

    /**
     * Shows a message that stops the log-in, such as an email domain of another organisation.
     */
    @Override
    public void showBlockingError(int messageId) {
        // Unlike showMessageResource, this leaves the go button as it was.
        errorText.setText(messageId);
        errorText.setVisibility(View.VISIBLE);
    }

    /**
     * 0 clears the message.
     */
    @Override
    public void showMessageResource(int messageId) {
        if (messageId == 0) {
            errorText.setText("");
            errorText.setVisibility(View.GONE);
        } else {
            errorText.setText(messageId);
            errorText.setVisibility(View.VISIBLE);
        }
        // Go is enabled only with no message and a non-empty live field. For example, message 0
        // with an empty mobile field still leaves it disabled.
        goBtn.setEnabled(messageId == 0 && !TextUtils.isEmpty(currentInputText()));
    }

    private CharSequence currentInputText() {
        // Follows the same mode-to-field mapping as showKeyboard, except that PASSWORD uses the
        // password field.
        if (presenter.getLoginMode() == LoginPresenter2.LoginMode.PASSWORD) {
            return passwordEditText.getText();
        } else if (presenter.getLoginMode() == LoginPresenter2.LoginMode.MOBILE_NUMBER) {
            return mobileNumberEditText.getText();
        }
        return inputEditText.getText();
    }

    /**
     * An organisation admin without an SMS subscription confirms the manager alert first.
     */
    @Override
    public void navigateToManagerAlert(String subscriptionId) {
        startActivity(ManagerAlertActivity.createIntent(this, subscriptionId));
        finish();
    }

    /**
     * The user has not confirmed the account yet: after the message the code check opens.
     */
    @Override
    public void showUnconfirmedAccountMessage(int messageId) {
        // The code check opens only after the user taps OK in the non-cancelable dialog.
        showMessageDialog(messageId, () -> presenter.navigateToVerification(this));
    }

    /**
     * The password must be reset: after the message the forgot-password screen opens.
     */
    @Override
    public void showPasswordResetRequiredMessage(int messageId) {
        // The identifier is read when OK is tapped, from whichever field currentIdentifier picks
        // at that moment.
        showMessageDialog(messageId, () -> presenter.onForgotPasswordRequested(currentIdentifier()));
    }

    /**
     * The selected country calling code.
     */
    @Override
    public String getSelectedCountryCode() {
        // The cast relies on CountryCodeAdapter holding CountryInfo items; with no selection the
        // result is "".
        CountryInfo countryInfo = (CountryInfo) countryCodeSpinner.getSelectedItem();
        return countryInfo != null ? countryInfo.getCode() : "";
    }

    /**
     * Enables the go button: the current input is valid.
     */
    @Override
    public void enableGoButton() {
        // Unconditional, unlike showMessageResource, which also checks for empty input.
        goBtn.setEnabled(true);
    }

    /**
     * The user exists: the password step follows.
     */
    @Override
    public void showPasswordStep() {
        // The mode switches first, so goClick and currentInputText treat later input as the
        // password. The identifier fields are only hidden and keep their text.
        presenter.setLoginMode(LoginPresenter2.LoginMode.PASSWORD);
        emailLayout.setVisibility(View.GONE);
        mobileNumberLayout.setVisibility(View.GONE);
        countryCodeSpinner.setVisibility(View.GONE);
        switchToEmailOrNumberTextView.setVisibility(View.GONE);
        passwordLayout.setVisibility(View.VISIBLE);
        passwordEditText.setText("");
        passwordEditText.requestFocus();
        // Disabled until password text arrives and the presenter enables it again.
        goBtn.setEnabled(false);
    }

    /**
     * A technician's log-in continues through the splash routing.
     */
    @Override
    public void clearFieldsAndNavigateToSplash() {
        // Clears the inputs before leaving; the intent comes from
        // SplashActivity.createClearTopIntent.
        inputEditText.setText("");
        mobileNumberEditText.setText("");
        passwordEditText.setText("");
        startActivity(SplashActivity.createClearTopIntent(this));
        finish();
    }

    /**
     * Shows the co-branding logo of the organisation's app.
     */
    @Override
    public void showCoBrandLogo(int logoId) {
        coBrandLogImg.setImageResource(logoId);
        coBrandLogImg.setVisibility(View.VISIBLE);
        // The logo and the "powered by" view are shown together; nothing here hides them.
        poweredBy.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the forgot-password screen with the identifier ("" when invalid) and country code.
     */
    @Override
    public void navigateToForgotPassword(String identifier, String countryCode) {
        startActivity(ForgotPasswordActivity.createIntent(this, identifier, countryCode));
    }

    @Override
    public void showNotAuthorizedError(int messageId, int requestCode) {
        // Shown as an error on the password field, the same way as showPasswordError(int).
        showPasswordError(messageId);
    }

    /**
     * A mobile number without an account: sign up with it.
     */
    @Override
    public void showMobileSignUpDialog(String mobileNumber, String countryCode) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.proceed_with_registration_process_text)
                .setPositiveButton(R.string.common_yes, (dialog, which) -> startActivity(
                        SignUpActivity.createEmailSignUpIntent(this, null, null, mobileNumber, countryCode)))
                .setNegativeButton(R.string.common_no, null)
                .show();
    }

    /**
     * The account belongs to another organisation token than this app's.
     */
    @Override
    public void showTokenMismatchAlert(String remoteTokenName, String localTokenName) {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.failed_to_update_token) + " (" + remoteTokenName + " / "
                        + localTokenName + ")")
                .setPositiveButton(R.string.common_ok, null)
                .show();
    }

    /**
     * Back from the password step to the mobile number step.
     */
    @Override
    public void returnToMobileNumberStep() {
        showMobileNumberStep();
    }

    /**
     * Back from the password step to the email step.
     */
    @Override
    public void returnToEmailStep() {
        showEmailStep();
    }

    @Override
    public void showAppVersion(String appVersion) {
        appVersionTextView.setText(appVersion);
    }

    /**
     * An account known to the sign-in service but not to the platform completes its sign-up.
     */
    @Override
    public void navigateToOldUserSignUp(String identifier, String password, String cognitoUUID, String name,
                                  String gender, String birthdate, String countryCode, boolean partiallyExists) {
        // The identifier comes before the context in this factory's argument order; the other
        // values pass through unchanged.
        startActivity(SignUpActivity.createOldUserSignUpIntent(identifier, this, password, cognitoUUID, name, gender,
                birthdate, countryCode, false, partiallyExists));
    }

    /**
     * Shows the mobile number identifier step.
     */
    @Override
    public void showMobileNumberIdentifierStep() {
        showMobileNumberStep();
    }

    @Override
    public void showPasswordError(String error) {
        // Both showPasswordError overloads and showNotAuthorizedError end here; a null error
        // clears the message on the layout.
        passwordInputLayout.setError(error);
    }
}
