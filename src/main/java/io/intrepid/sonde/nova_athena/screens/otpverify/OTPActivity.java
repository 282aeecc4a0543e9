/*
 * Collects a one-time code for an identifier supplied by one of three intent builders, and hands
 * it to OtpVerifyPresenter. readExtras copies the extras into fields and gives the identifier to
 * the presenter. Each edit is forwarded to onOtpChanged, and the go button submits with every
 * stored extra. The presenter answers through OTPView with snackbars, dialogs, a loading overlay
 * via onChanged, and navigation to home, questions, sign-up, manager alert or the secondary
 * contact screen. Results from the restart dialog and the secondary contact screen come back
 * through onActivityResult.
 */
package io.intrepid.sonde.nova_athena.screens.otpverify;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.material.snackbar.Snackbar;

import io.intrepid.sonde.base.BasePresenterActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.util.ViewUtils;
import io.intrepid.sonde.nova_athena.models.DialogComponent;
import io.intrepid.sonde.nova_athena.screens.alertdialog.DialogActivity;
import io.intrepid.sonde.nova_athena.screens.home.HomeActivity;
import io.intrepid.sonde.nova_athena.screens.manageralert.ManagerAlertActivity;
import io.intrepid.sonde.nova_athena.screens.secondaryphoneoremail.SecondaryContactActivity;
import io.intrepid.sonde.nova_athena.screens.signup.SignUpActivity;
import io.intrepid.sonde.screens.questionnaire.AskQuestionsActivity;
import io.sonde.R;

public class OTPActivity extends BasePresenterActivity<OTPPresenter> implements OTPView {

  /**
   * Keys shared by the builders and readExtras; a key a builder omits reads back as null, or false
   * for the old-user flag.
   */
  private static final String EXTRA_ENCRYPTED_IDENTIFIER = "encrypted_identifier";
  private static final String EXTRA_IDENTIFIER = "identifier";
  private static final String EXTRA_PASSWORD = "password";
  private static final String EXTRA_COUNTRY_CODE = "countryCode";
  private static final String EXTRA_OLD_USER_UNCONFIRMED_FLAG = "isOldUserUnConfirmed";
  private static final String EXTRA_LANGUAGES = "languages";
  private static final String EXTRA_TOKEN = "token_name";
  /**
   * Request codes let onActivityResult tell which started screen is returning.
   */
  private static final int REQUEST_CODE_SECONDARY_PHONE_NUMBER = 1009;
  private static final int RECOVERY_ALERT_REQUEST_CODE = 1001;
  private static final int OLD_USER_UNKNOWN_ERROR_CODE = 1002;

  @BindView(R.id.root)
  protected RelativeLayout rootLayout;

  @BindView(R.id.noise)
  protected ImageView noiseView;

  @BindView(R.id.email_text_view)
  protected TextView titleTextView;

  @BindView(R.id.otp_layout)
  protected RelativeLayout otpLayout;

  @BindView(R.id.otp_edit_text)
  protected EditText otp_edit_text;

  @BindView(R.id.go_image_view)
  protected ImageView goBtn;

  @BindView(R.id.loading_animation)
  FrameLayout loadingAnimation;

  @BindView(R.id.resend_otp_text_view)
  TextView resendOTPTextView;

  private String identifier;
  private String encryptedIdentifier;
  private String countryCode;
  private String[] languages;
  private String password;
  /**
   * Set true by requestSecondaryContact and never reset here, so once the secondary screen has
   * been requested the presenter sees true for the rest of this activity's life.
   */
  private boolean secondaryContactRequested;
  private String tokenName;
  /**
   * Filled from getBoolean, which gives false when the key is absent; it stays null only if the
   * intent carries no extras at all.
   */
  private Boolean isOldUserUnConfirmed;

  /**
   * Builder for the encrypted-identifier flow; it sets the old-user flag to true and leaves
   * country code, languages and token unset.
   */
  public static Intent createIntent(Context context, String encryptedIdentifier, String identifier,
                                    String password) {
    Intent intent = new Intent(context, OTPActivity.class);
    intent.putExtra(EXTRA_ENCRYPTED_IDENTIFIER, encryptedIdentifier);
    intent.putExtra(EXTRA_IDENTIFIER, identifier);
    intent.putExtra(EXTRA_PASSWORD, password);
    intent.putExtra(EXTRA_OLD_USER_UNCONFIRMED_FLAG, true);
    return intent;
  }

  /**
   * Same extras as createIntent, plus a country code.
   */
  public static Intent createIntentWithCountryCode(Context context, String encryptedIdentifier, String identifier,
                                                   String password,String countryCode) {
    Intent intent = new Intent(context, OTPActivity.class);
    intent.putExtra(EXTRA_ENCRYPTED_IDENTIFIER, encryptedIdentifier);
    intent.putExtra(EXTRA_IDENTIFIER, identifier);
    intent.putExtra(EXTRA_PASSWORD, password);
    intent.putExtra(EXTRA_OLD_USER_UNCONFIRMED_FLAG, true);
    intent.putExtra(EXTRA_COUNTRY_CODE,countryCode);
    return intent;
  }

  /**
   * The mobile number is stored under the identifier key. No encrypted identifier, country code or
   * old-user flag is set, so readExtras gets null for those and false for the flag.
   */
  public static Intent createIntentWithLanguages(Context context, String mobileNumber,
                                                 String password, String[] languages, String tokenName) {
    Intent intent = new Intent(context, OTPActivity.class);
    intent.putExtra(EXTRA_IDENTIFIER, mobileNumber);
    intent.putExtra(EXTRA_LANGUAGES, languages);
    intent.putExtra(EXTRA_PASSWORD, password);
    intent.putExtra(EXTRA_TOKEN, tokenName);
    return intent;
  }

  /**
   * Uses presenter, so the presenter must already exist when onCreate2 reaches this call.
   */
  private void readExtras(Bundle extras) {
    encryptedIdentifier = extras.getString(EXTRA_ENCRYPTED_IDENTIFIER);
    identifier = extras.getString(EXTRA_IDENTIFIER);
    password = extras.getString(EXTRA_PASSWORD);
    countryCode=extras.getString(EXTRA_COUNTRY_CODE);
    isOldUserUnConfirmed = extras.getBoolean(EXTRA_OLD_USER_UNCONFIRMED_FLAG);
    languages = extras.getStringArray(EXTRA_LANGUAGES);
    tokenName = extras.getString(EXTRA_TOKEN);
    presenter.setIdentifier(identifier);
  }

  @Override
  public boolean isSecondaryContactRequested() {
    return secondaryContactRequested;
  }
  @Override
  public Context getContext() {
    return this;
  }

  @Override
  public OTPPresenter createPresenter(PresenterDependencies presenterDependencies) {
    return new OtpVerifyPresenter(this,presenterDependencies);
  }

  private void showOtpLayout() {
    otpLayout.setVisibility(View.VISIBLE);
  }

  @Override
  protected void onCreate2(Bundle savedInstanceState) {
    super.onCreate2(savedInstanceState);
    // Shown before the extras are read, whether or not any exist.
    showOtpLayout();
    Bundle extra = getIntent().getExtras();
    // With no extras, every field keeps its default of null or false, and the presenter never
    // receives an identifier.
    if (extra != null) {
      readExtras(extra);
    }
  }

  @Override
  public void showTitle(int stringId) {
    // identifier is passed as a format argument to the string resource.
    titleTextView.setText(getString(stringId,identifier));
  }

  @Override
  public void showTitledSnackbar(int stringId) {
    // Posts to the UI thread, so this snackbar may be requested from a background thread. The
    // error snackbars below touch views directly and need the main thread.
    runOnUiThread(() -> {
      Snackbar snackbar = Snackbar.make(rootLayout, stringId, Snackbar.LENGTH_SHORT);
      ViewUtils.setSnackbarTextColor(snackbar, R.color.login_title);
      snackbar.show();
    });
  }

  @Override
  public void showErrorSnackbar(int stringId) {
    hideKeyboard();
    Snackbar snackbar = Snackbar.make(rootLayout, stringId, Snackbar.LENGTH_SHORT);
    ViewUtils.setSnackbarTextColor(snackbar, R.color.error_bg);
    snackbar.show();
  }

  @Override
  public void showErrorSnackbarText(String error) {
    hideKeyboard();
    Snackbar snackbar = Snackbar.make(rootLayout, error, Snackbar.LENGTH_SHORT);
    ViewUtils.setSnackbarTextColor(snackbar, R.color.error_bg);
    snackbar.show();
  }

  @OnTextChanged(value = R.id.otp_edit_text)
  protected void onOTPChange() {
    // Fires on every edit, including text set through setOtpText, because the watcher also sees
    // programmatic changes.
    presenter.onOtpChanged(otp_edit_text.getText().toString());
  }

  @Override
  public void setOtpText(String otp) {
    // Passes through the text watcher, so onOtpChanged is called again with this value.
    otp_edit_text.setText(otp);
  }

  @OnClick(R.id.resend_otp_text_view)
  protected void resentOTPClicked() {
    hideKeyboard();
    // Resends to the identifier from the extras, which is null if the intent had none.
    presenter.resendOtp(this, identifier);
  }

  @OnClick(R.id.go_image_view)
  protected void setContinueClicked() {
    // Only emptiness is checked here. The typed code is not an argument to submitOtp, so the
    // presenter has it only from earlier onOtpChanged calls.
    if (!TextUtils.isEmpty(otp_edit_text.getText())) {
      presenter.submitOtp(encryptedIdentifier, identifier,
          password, countryCode, languages, isOldUserUnConfirmed, tokenName);
    } else {
      showErrorSnackbar(R.string.empty_otp_field_message);
    }
  }

  @Override
  public void hideKeyboard() {
    // Does nothing when no view has focus, because there is then no window token to hide the
    // keyboard from.
    View view = this.getCurrentFocus();
    if (view != null) {
      InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  @Override
  public void navigateToManagerAlert(String message) {
    startActivity(ManagerAlertActivity.createIntent(this, message));
    // Finishing removes this screen, so back does not return to code entry.
    finish();
  }

  @Override
  public void navigateToHome() {
    Intent intent = HomeActivity.createIntent(this);
    // Clearing the task leaves home as the only screen, so back cannot return here.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
    this.finish();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.nova_otp_activity;
  }

  @Override
  public void openAskQuestions(String otpToken) {
    // The token comes from the presenter; the task is cleared the same way as in navigateToHome.
    Intent intent = AskQuestionsActivity.newIntent(this, otpToken);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
    this.finish();
  }

  @Override
  public void navigateToSignUp(String gender, String name, String email, String mobileNumber,
                               String dob, String identifier, boolean isSecondaryRequired) {
    // Passes the password from the extras and true for the flag before isSecondaryRequired. This
    // activity is not finished, so it stays under sign-up.
    startActivity(
        SignUpActivity.createOldUserSignUpIntent(gender, this, password, name, email, mobileNumber,
            dob, identifier, true, isSecondaryRequired));
  }

  @Override
  public void showDialogMessage(int stringId) {
    DialogComponent dialogComponent = new DialogComponent();
    dialogComponent.setButtonText(getString(R.string.common_ok));
    dialogComponent.setButtonVisible(true);
    dialogComponent.setTextViewVisible(false);
    dialogComponent.setImageId(R.drawable.ic_alert_dialog);
    dialogComponent.setMessageText(getString(stringId));
    Intent dialogActivityIntent = DialogActivity.createIntent(this, dialogComponent);
    // onActivityResult has no case for this request code, so whatever the dialog returns is
    // ignored.
    startActivityForResult(dialogActivityIntent, OLD_USER_UNKNOWN_ERROR_CODE);
    // Zero animations make the dialog activity appear with no transition.
    overridePendingTransition(0, 0);
  }

  @Override
  public void showRestartDialog(int stringId) {
    DialogComponent dialogComponent = new DialogComponent();
    dialogComponent.setButtonText(getString(R.string.common_ok));
    dialogComponent.setButtonVisible(true);
    dialogComponent.setTextViewVisible(false);
    dialogComponent.setImageId(R.drawable.ic_alert_dialog);
    dialogComponent.setMessageText(getString(stringId));
    Intent dialogActivityIntent = DialogActivity.createIntent(this, dialogComponent);
    // An OK result for this request code restarts the app in onActivityResult.
    startActivityForResult(dialogActivityIntent, RECOVERY_ALERT_REQUEST_CODE);
    overridePendingTransition(0, 0);
  }

  @Override
  public void showAlertDialog(String message) {
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialog);
    dialogBuilder.setMessage(message);
    // Both alert dialogs send the positive button to the same onDialogConfirmed callback, which
    // gets no hint of which dialog was confirmed.
    dialogBuilder.setPositiveButton(R.string.common_ok, (dialogInterface, i) -> presenter.onDialogConfirmed());
    dialogBuilder.show();
  }

  @Override
  public void showConfirmDialog(int positiveButtonString, int message) {
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialog);
    dialogBuilder.setMessage(message);
    dialogBuilder.setPositiveButton(positiveButtonString,
        (dialogInterface, i) -> presenter.onDialogConfirmed());
    dialogBuilder.show();
  }

  @Override
  public void requestSecondaryContact() {
    // Set before the screen starts, so isSecondaryContactRequested is already true while the
    // result is pending.
    secondaryContactRequested = true;
    startActivityForResult(
        SecondaryContactActivity.createEditProfileIntent(this, false, null, false),
        REQUEST_CODE_SECONDARY_PHONE_NUMBER);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any other request code, or a result other than RESULT_OK, gets only the base handling.
    switch (requestCode) {
      case RECOVERY_ALERT_REQUEST_CODE:
        if (resultCode == RESULT_OK)
          restartApp();
        break;
      case REQUEST_CODE_SECONDARY_PHONE_NUMBER:
        if (resultCode == RESULT_OK)
          presenter.onSecondaryContactSaved();
    }
  }

  // Relaunches the app through its launcher intent and ends the current process.
  public void restartApp() {
    // new Handler() uses the calling thread's looper, so the restart runs after onActivityResult
    // returns. The launcher intent clears the task, and System.exit(0) ends this process right
    // after the launch is requested.
    new Handler().post(() -> {
      Context context = OTPActivity.this.getBaseContext();
      PackageManager pm = context.getPackageManager();
      Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(intent);
      System.exit(0);
    });
  }

  @Override
  public void onChanged(boolean loading) {
    // GONE rather than INVISIBLE means the overlay takes no layout space when loading is false.
    loadingAnimation.setVisibility(loading ? View.VISIBLE : View.GONE);
  }
}
