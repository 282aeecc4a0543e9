/*
 * Runs the sign-up screen: it gathers name, contact, password, gender, birth year, languages and
 * terms acceptance, and sends each change to a presenter that validates it and calls back through
 * the view methods to show field errors, messages or the next screen. The launch extras pick one
 * of two setups. An unconfirmed old user gets prefilled, locked profile fields and no password
 * inputs. Any other user sees only the email field or the mobile field, depending on which extra
 * was passed. Screens opened for a result (terms, restart dialog, secondary contact) report back
 * through onActivityResult, matched by request code 4, 101 or 1009.
 */
package io.intrepid.sonde.nova_athena.screens.signup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnItemSelected;
import butterknife.OnTextChanged;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import io.intrepid.sonde.ValidationPatterns;
import io.intrepid.sonde.base.BasePresenterActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.chart.CountryCodeAdapter;
import io.intrepid.sonde.util.PhoneUtils;
import io.intrepid.sonde.util.ApiHelper;
import io.intrepid.sonde.util.ViewUtils;
import io.intrepid.sonde.models.CountryInfo;
import io.intrepid.sonde.nova_athena.models.DialogComponent;
import io.intrepid.sonde.nova_athena.screens.alertdialog.DialogActivity;
import io.intrepid.sonde.nova_athena.screens.home.HomeActivity;
import io.intrepid.sonde.nova_athena.screens.login.GenderAdapter;
import io.intrepid.sonde.nova_athena.screens.manageralert.ManagerAlertActivity;
import io.intrepid.sonde.nova_athena.screens.otpverify.OTPActivity;
import io.intrepid.sonde.nova_athena.screens.secondaryphoneoremail.SecondaryContactActivity;
import io.intrepid.sonde.nova_athena.screens.termsconditions.TermsConditionActivity;
import io.intrepid.sonde.screens.questionnaire.AskQuestionsActivity;
import io.sonde.R;
import io.sonde.R2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;

public class SignUpActivity extends BasePresenterActivity<SignUpPresenter> implements SignUpView {

  @BindView(R2.id.rootLayout)
  protected RelativeLayout rootLayout;

  @BindView(R2.id.continueBtn)
  protected Button continueBtn;
  @BindView(R2.id.loadingAnimation)
  protected FrameLayout loadingAnimation;
  @BindView(R2.id.noiseView)
  protected ImageView noiseView;

  @BindView(R2.id.name_edit_text)
  protected EditText name_edit_text;

  @BindView(R2.id.mobile_number_edit_text)
  protected EditText mobile_number_edit_text;

  @BindView(R2.id.email_edit_text)
  protected EditText email_edit_text;

  @BindView(R2.id.password_edit_text)
  protected EditText password_edit_text;

  @BindView(R2.id.confirm_password_edit_text)
  protected EditText confirm_password_edit_text;

  @BindView(R2.id.male)
  protected RadioButton male;

  @BindView(R2.id.female)
  protected RadioButton female;

  @BindView(R2.id.otherGender)
  protected RadioButton otherGender;

  @BindView(R2.id.gender_radio)
  protected RadioGroup gender_radio;

  @BindView(R2.id.countryCodeSpinner)
  protected Spinner countryCodeSpinner;

  @BindView(R2.id.other_gender_edit_text)
  protected EditText other_gender_edit_text;

  @BindView(R2.id.other_gender_text_input_layout)
  TextInputLayout other_gender_text_input_layout;

  @BindView(R2.id.birthYearSpinner)
  protected Spinner birthYearSpinner;

  @BindView(R2.id.password_input_layout)
  protected TextInputLayout password_input_layout;

  @BindView(R2.id.confirm_password_input_layout)
  protected TextInputLayout confirm_password_input_layout;

  @BindView(R2.id.email_input_layout)
  protected TextInputLayout email_input_layout;

  @BindView(R2.id.mobile_number_text_input_layout)
  protected TextInputLayout mobile_number_text_input_layout;

  @BindView(R2.id.name_input_layout)
  protected TextInputLayout name_input_layout;
  @BindView(R2.id.termsAndConditionText)
  TextView termsAndConditionText;
  @BindView(R2.id.termsAndConditionCheckbox)
  CheckBox termsAndConditionCheckbox;
  @BindView(R2.id.languageInput)
  EditText languageInput;

  /**
   * Parsed once in onCreate2; selectCountryCode looks up positions in this same list, so it must
   * be set before any extras are applied.
   */
  private ArrayList<CountryInfo> countryList;
  private CountryCodeAdapter countryAdapter;

  /**
   * One Matcher reused through reset() in isValidEmail, so no new Matcher is built on each check.
   */
  private Matcher emailMatcher = ValidationPatterns.EMAIL_PATTERN.matcher("");

  /**
   * Contact values taken from the extras; initContactFields copies them into the edit texts.
   */
  private String emailInput = "";
  private String mobileNumberInput = "";
  /**
   * Holds the "identifier" extra, which is null when the intent was built without it; for a mobile
   * old user it is cut down to the number without the country code.
   */
  private String identifier = "";
  private String password = "";
  private String cognitoUuid = "";
  private String name = "";
  private String gender = "";
  private String birthdate = "";
  private String countryCode = "";
  /**
   * Holds the exact String elements of R.array.language_array, so contains() and remove() match
   * them by equals.
   */
  private ArrayList<CharSequence> selectedLanguages = new ArrayList<>();

  /**
   * Read from the extras: the first picks the prefill-and-lock path in onCreate2, the second is
   * passed on to presenter.signUp.
   */
  private boolean unConfirmedOldUser, userPartiallyExists;

  private String[] birthYears;
  /**
   * Spinner position used when no birthdate is known and when the birth years are refreshed;
   * defaultBirthYearIndex makes it 0, the first entry of the reversed list.
   */
  private int birthYearIndex;
  private GenderAdapter birthYearAdapter;

  @Override
  public SignUpPresenter createPresenter(PresenterDependencies d) {
    return new SignupPresenter(this, d);
  }

  @Override
  protected void onCreate2(@Nullable Bundle savedInstanceState) {
    // The birth-year adapter is filled before the extras are read, because fillProfileFields on
    // the old-user path reads birthYearAdapter.getItem(birthYearIndex).
    super.onCreate2(savedInstanceState);
    countryList = PhoneUtils.getCountryList();
    countryAdapter = new CountryCodeAdapter(this, countryList);
    Typeface museoSansRoundedLight =
        Typeface.createFromAsset(getAssets(), "fonts/MuseoSansRounded-300.otf");
    // Spinner setup
    birthYearIndex = defaultBirthYearIndex();
    birthYears = buildBirthYears();
    birthYearAdapter = new GenderAdapter(this);
    birthYearAdapter.addAll(birthYears);
    birthYearSpinner.setAdapter(birthYearAdapter);

    password_input_layout.setTypeface(museoSansRoundedLight);
    confirm_password_input_layout.setTypeface(museoSansRoundedLight);

    // The whitespace filter replaces any filters set in the layout, since setFilters swaps out the
    // whole array.
    password_edit_text.setFilters(new InputFilter[] {whitespaceFilter});
    confirm_password_edit_text.setFilters(new InputFilter[] {whitespaceFilter});
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      identifier = extras.getString("identifier");
      password = extras.getString("password");
      unConfirmedOldUser = extras.getBoolean("unConfirmedOldUser");
      userPartiallyExists = extras.getBoolean("user_partially_exist");
      // Old users are prefilled from several extras; everyone else only gets the contact field
      // chosen by whether "email_input" is present.
      if (unConfirmedOldUser) {
        Toast.makeText(this, R.string.proceed_with_registration_process_text, Toast.LENGTH_SHORT)
            .show();
        applyOldUserExtras(extras);
      } else {
        restoreFromExtras(extras);
      }
    }
    // Runs after the extras, so emailInput and mobileNumberInput already hold their values when
    // copied into the edit texts.
    initContactFields();
    birthYearSpinner.setOnItemSelectedListener(
        new AdapterView.OnItemSelectedListener() {
          @Override
          public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Uses birthYears[position], which lines up with the spinner because the adapter was
            // filled from the same array.
            presenter.onBirthYearSelected(birthYears[position]);
          }

          @Override
          public void onNothingSelected(AdapterView<?> parent) {}
        });
  }

  private void restoreFromExtras(@NonNull Bundle extras) {
    // A non-null "email_input" extra, as createEmailSignUpIntent always sets, selects the email
    // layout; without it the mobile layout is used.
    if (extras.getString("email_input") != null) {
      applyEmailExtras(extras);
    } else {
      applyMobileExtras(extras);
    }
  }

  private void applyEmailExtras(@NonNull Bundle extras) {
    // A non-null identifier wins over the email extra; for intents without an "identifier" key
    // getString returns null, so "email_input" is used.
    if (identifier != null) {
      emailInput = identifier;
    } else {
      emailInput = extras.getString("email_input");
    }
    mobile_number_text_input_layout.setVisibility(View.GONE);
    email_input_layout.setVisibility(View.VISIBLE);
    countryCodeSpinner.setVisibility(View.GONE);
  }

  private void applyMobileExtras(@NonNull Bundle extras) {
    // The country code is only selected from the extras when no identifier is present; on the
    // old-user path resetIdentifierAndCountry has already selected it.
    if (identifier != null) {
      mobileNumberInput = identifier;
    } else {
      mobileNumberInput = extras.getString("mobile_number_input");
      selectCountryCode(extras.getString("countryCode"));
    }
    mobile_number_edit_text.setBackground(null);
    mobile_number_text_input_layout.setVisibility(View.VISIBLE);
    countryCodeSpinner.setVisibility(View.VISIBLE);
  }

  /**
   * Stores the profile extras, fills and locks the profile fields, hides the password inputs, then
   * sets up email or mobile depending on whether the identifier matches the email pattern.
   */
  private void applyOldUserExtras(@NonNull Bundle extras) {
    cognitoUuid = extras.getString("cognitoUUID");
    name = extras.getString("name");
    gender = extras.getString("gender");
    birthdate = extras.getString("birthdate");
    countryCode = extras.getString("countryCode");
    fillProfileFields();
    hidePasswordFields();
    lockOldUserFields();
    if (isValidEmail(identifier)) {
      applyEmailExtras(extras);
      disableEmailInput();
    } else {
      // Must run before applyMobileExtras, which copies identifier into mobileNumberInput, so the
      // mobile field gets the number with the country code already removed.
      resetIdentifierAndCountry();
      applyMobileExtras(extras);
      disableMobileInput();
    }
  }

  /**
   * Shows the email value if there is one; otherwise puts the mobile-number hint on the email
   * layout and a single space in the email text. Both contact inputs are then made non-editable,
   * whichever path was taken.
   */
  private void initContactFields() {
    if (!TextUtils.isEmpty(emailInput)) {
      email_edit_text.setText(emailInput);
      email_edit_text.setSelection(emailInput.length());
    } else {
      email_input_layout.setHint(getString(R.string.mobile_number_hint_text));
      email_edit_text.setText(" ");
      mobile_number_edit_text.setText(mobileNumberInput);
    }
    disableEmailInput();
    disableMobileInput();
    // Old users already got their birth year and gender from fillProfileFields; other users are
    // set to the default year index, and the presenter is told "Male" without any radio button
    // being checked.
    if (!unConfirmedOldUser) {
      refreshBirthYears();
      presenter.onGenderSelected("Male");
    }
  }

  private void refreshBirthYears() {
    birthYearAdapter.notifyDataSetChanged();
    birthYearSpinner.setSelection(birthYearIndex);
  }

  private void lockOldUserFields() {
    disableNameField();
  }

  /** Strips the country code from the identifier and locks the country spinner to it. */
  private void resetIdentifierAndCountry() {
    // String.replace removes every occurrence of the code, not only a leading one: identifier
    // "+15551234567" with countryCode "+1" becomes "5551234567".
    String mobileNumber = identifier.replace(countryCode, "");
    selectCountryCode(countryCode);
    countryCodeSpinner.setEnabled(false);
    identifier = mobileNumber;
  }

  /** Disable country spinner and mobile number edit text. */
  private void disableMobileInput() {
    // TYPE_NULL stops the soft keyboard from opening, so the text can no longer be typed into; the
    // view itself stays enabled.
    mobile_number_edit_text.setInputType(InputType.TYPE_NULL);
    countryCodeSpinner.setEnabled(false);
  }

  /** Disable email edit text. */
  private void disableEmailInput() {
    email_edit_text.setInputType(InputType.TYPE_NULL);
  }

  /** Disable editText for name. */
  private void disableNameField() {
    name_input_layout.setEnabled(false);
  }

  private void hidePasswordFields() {
    password_input_layout.setVisibility(View.GONE);
    confirm_password_input_layout.setVisibility(View.GONE);
  }

  /**
   * Pushes the stored profile values into the presenter as though the user had entered them; the
   * password extra is sent as both password and confirmation because those inputs are hidden.
   */
  private void fillProfileFields() {
    name_edit_text.setText(name);
    presenter.onNameEntered(name);
    String selectedBirthYear;
    // With no birthdate the year at the default index is used; otherwise the last four characters
    // are taken, so "12/31/1980" gives "1980". A birthdate shorter than four characters would make
    // substring throw.
    if (birthdate == null || birthdate.isEmpty()) {
      selectedBirthYear = birthYearAdapter.getItem(birthYearIndex);
    } else {
      selectedBirthYear = birthdate.substring(birthdate.length() - 4);
    }
    presenter.onBirthYearSelected(selectedBirthYear);
    // An empty or null gender falls back to "Male" before the presenter and the radio buttons are
    // updated.
    gender = !TextUtils.isEmpty(gender) ? gender : "Male";
    presenter.onGenderSelected(gender);
    selectGender();
    presenter.onPasswordEntered(password);
    presenter.onConfirmPasswordEntered(password);
    selectBirthYear(selectedBirthYear);
  }

  private int defaultBirthYearIndex() {
    return 0;
  }

  private String[] buildBirthYears() {
    // The last year passed is 18 below the current calendar year, so a current year of 2030 would
    // give 2012.
    final int currentYear = Calendar.getInstance().get(Calendar.YEAR);
    int endYear = currentYear - 18;
    List<Integer> modelList = e.b.a.c_2.a(1900, endYear).b().a(e.b.a.b.b());
    final Integer[] listOfYears = new Integer[modelList.size()];
    modelList.toArray(listOfYears);

    // in reverse
    String[] birthYears = new String[listOfYears.length];
    int j = 0;
    // Copies the list back to front as strings: a list [a, b, c] becomes ["c", "b", "a"], and
    // index 0 holds the list's last element.
    for (int i = listOfYears.length - 1; i >= 0; i--) birthYears[j++] = listOfYears[i] + "";
    return birthYears;
  }

  void selectBirthYear(String birthYear) {
    // getPosition returns -1 for a year not in the adapter, and that value goes straight to
    // setSelection.
    int adapterIndex = birthYearAdapter.getPosition(birthYear);
    birthYearSpinner.setSelection(adapterIndex);
  }

  /** Rejects any input that contains whitespace. */
  private InputFilter whitespaceFilter =
      (source, start, end, dest, dstart, dend) -> {
        // Returning null keeps the inserted text; returning "" drops the whole inserted chunk, so
        // pasting "ab c" inserts nothing at all, not "abc".
        boolean keepOriginal = true;
        for (int i = start; i < end; i++) {
          char c = source.charAt(i);
          if (Character.isWhitespace(c)) {
            keepOriginal = false;
            break;
          }
        }
        if (keepOriginal) return null;
        else {
          return "";
        }
      };

  private boolean isValidEmail(CharSequence email) {
    // Empty or null input is rejected before the matcher runs, so reset() is never given null.
    return !TextUtils.isEmpty(email) && emailMatcher.reset(email).matches();
  }

  @OnClick(R2.id.continueBtn)
  protected void onContinueClick() {
    // The network state is read at click time and passed in, so the presenter decides what to do
    // when offline.
    boolean isNetworkAvailable = ApiHelper.isNetworkAvailable(this);
    presenter.signUp(
        isNetworkAvailable, identifier, password, cognitoUuid, userPartiallyExists);
  }

  @OnClick(R2.id.termsAndConditionText)
  public void onTermsAndConditionsClicked() {
    // Request code 4 is handled in onActivityResult, which ticks the terms checkbox when the
    // result is RESULT_OK.
    startActivityForResult(TermsConditionActivity.getStartIntent(this), 4);
  }

  @OnClick(R2.id.languageInput)
  public void openLanguageDialog() {
    showLanguageDialog();
  }

  protected void showLanguageDialog() {
    String[] languageArray = getResources().getStringArray(R.array.language_array);
    // Pre-checks each dialog row whose language is already selected, so reopening the dialog shows
    // the earlier choice.
    final boolean checkedLanguages[] = new boolean[languageArray.length];
    for (int i = 0; i < languageArray.length; i++) {
      checkedLanguages[i] = selectedLanguages.contains(languageArray[i]);
    }
    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this, R.style.AlertDialog);
    alertBuilder.setTitle(getString(R.string.select_language_prompt));
    alertBuilder.setMultiChoiceItems(
        languageArray,
        checkedLanguages,
        (dialog, languageIndex, isChecked) -> {
          // Each toggle updates selectedLanguages and the input text right away, before OK is
          // pressed; closing the dialog without OK keeps those changes.
          if (isChecked) {
            selectedLanguages.add(languageArray[languageIndex]);
          } else {
            selectedLanguages.remove(languageArray[languageIndex]);
          }
          updateLanguageInput();
        });
    alertBuilder.setPositiveButton(getString(android.R.string.ok), ((dialog, which) -> onLanguagesConfirmed()));
    alertBuilder.create().show();
  }

  private void onLanguagesConfirmed() {
    int msgResId;
    // Zero selections clears the field and shows an error; three or more shows an error but leaves
    // the selection and text as they are; only one or two goes through without a message.
    if (selectedLanguages.size() == 0) {
      msgResId = R.string.error_select_at_least_1_language;
      languageInput.setText(null);
    } else if (selectedLanguages.size() >= 3) {
      msgResId = R.string.error_max_2_languages_can_be_selected;
    } else {
      updateLanguageInput();
      return;
    }
    showMessage(msgResId);
  }

  protected void updateLanguageInput() {
    StringBuilder selectedLanguageText = new StringBuilder();
    for (CharSequence language : selectedLanguages) {
      // Builds "English,Spanish," and then turns the text from the last comma to the end into a
      // space, giving "English,Spanish " before trimming.
      selectedLanguageText.append(language + ",");
    }
    if (!TextUtils.isEmpty(selectedLanguageText)) {
      selectedLanguageText.replace(
          selectedLanguageText.lastIndexOf(","), selectedLanguageText.length(), " ");
    }
    languageInput.setText(selectedLanguageText);
    // The presenter gets the trimmed text split on commas, so "English,Spanish " gives ["English",
    // "Spanish"]; an empty selection gives an array holding one empty string.
    presenter.setLanguages(languageInput.getText().toString().trim().split(","));
  }

  @Override
  public void showSnackbar(String message) {
    // The keyboard is hidden first so it does not cover the snackbar on the root layout.
    hideKeyboard();
    final Snackbar snackbar = Snackbar.make(rootLayout, message, Snackbar.LENGTH_LONG);
    ViewUtils.setSnackbarTextColor(snackbar, R.color.error_bg);
    snackbar.show();
  }

  @Override
  public void navigateToManagerAlert(String subscriptionId) {
    startActivity(ManagerAlertActivity.createIntent(this, subscriptionId));
    finish();
  }

  @Override
  public void navigateToQuestionnaire(final String questionnaireId) {
    Intent intent = AskQuestionsActivity.newIntent(this, questionnaireId);

    // Clear activity stack and start at the Question screen
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
    finish();
  }

  @Override
  public void navigateToHome() {
    Intent intent = HomeActivity.createIntent(this);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
    finish();
  }

  @Override
  public void showVerification(
      String identifier, String password, String[] languages, String tokenName) {
    startActivity(
        OTPActivity.createIntentWithLanguages(this, identifier, password, languages, tokenName));
    finish();
  }

  @Override
  public void showRestartDialog(final int msg) {
    DialogComponent dialogComponent = new DialogComponent();
    dialogComponent.setButtonText(getString(R.string.common_ok));
    dialogComponent.setButtonVisible(true);
    dialogComponent.setTextViewVisible(false);
    dialogComponent.setImageId(R.drawable.ic_warning_signup_page);
    dialogComponent.setMessageText(getString(msg));
    // Request code 101 makes onActivityResult restart the app whatever the dialog returns;
    // overridePendingTransition(0, 0) turns off the transition animation.
    startActivityForResult(DialogActivity.createIntent(this, dialogComponent), 101);
    overridePendingTransition(0, 0);
  }

  @Override
  public void showPasswordError(int msg) {
    setLayoutError(password_input_layout, msg);
  }

  @Override
  public void showConfirmPasswordError(int msg) {
    setLayoutError(confirm_password_input_layout, msg);
  }

  @Override
  public void showEmailError(int msg) {
    setLayoutError(email_input_layout, msg);
  }

  @Override
  public void showMobileNumberError(int msg) {
    setLayoutError(mobile_number_text_input_layout, msg);
  }

  @Override
  public void showNameError(int msg) {
    setLayoutError(name_input_layout, msg);
  }

  @Override
  public void onChanged(boolean isLoading) {
    loadingAnimation.setVisibility(isLoading ? View.VISIBLE : View.GONE);
  }

  @Override
  public void openSecondaryContact() {
    // Request code 1009 tells the presenter that a secondary contact was added, but only on
    // RESULT_OK.
    startActivityForResult(SecondaryContactActivity.createEditProfileIntent(this, false, null, false), 1009);
  }

  public void hideKeyboard() {
    View view = this.getCurrentFocus();
    // The window token comes from the focused view; with nothing focused there is no token and
    // nothing to hide.
    if (view != null) {
      InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  public static Intent createEmailSignUpIntent(
      Context c, String email, String token, String phoneNumber, String countryCode) {
    // Sets "email_input" even when email is null, and a null String extra still reads back as
    // null, so restoreFromExtras then takes the mobile path.
    Intent intent = new Intent(c, SignUpActivity.class);
    intent.putExtra("email_input", email);
    intent.putExtra("token_input", token);
    intent.putExtra("mobile_number_input", phoneNumber);
    intent.putExtra("countryCode", countryCode);
    return intent;
  }

  public static Intent createOldUserSignUpIntent(
      String identifier,
      Context c,
      String password,
      String cognitoUUID,
      String name,
      String gender,
      String birthdate,
      String countryCode,
      boolean unConfirmedOldUser,
      boolean isPartialUserAlreadyExits) {
    // The keys written here are the ones onCreate2 reads; "unConfirmedOldUser" set to true selects
    // the prefill-and-lock path.
    Intent intent = new Intent(c, SignUpActivity.class);
    intent.putExtra("identifier", identifier);
    intent.putExtra("password", password);
    intent.putExtra("cognitoUUID", cognitoUUID);
    intent.putExtra("name", name);
    intent.putExtra("unConfirmedOldUser", unConfirmedOldUser);
    intent.putExtra("gender", gender);
    intent.putExtra("birthdate", birthdate);
    intent.putExtra("countryCode", countryCode);
    intent.putExtra("user_partially_exist", isPartialUserAlreadyExits);
    return intent;
  }

  private void setLayoutError(TextInputLayout layout, int msgId) {
    // A message id of 0 clears the error text and turns off the error state; any other id shows
    // that string resource.
    layout.setError(msgId == 0 ? null : getResources().getString(msgId));
    layout.setErrorEnabled(msgId != 0);
  }

  @OnTextChanged(R2.id.email_edit_text)
  protected void onEmailChanged() {
    // Each text watcher sends the trimmed value to the presenter on every change, so its state
    // always follows the visible text.
    String email = email_edit_text.getText().toString().trim();
    presenter.onEmailEntered(email);
  }

  @OnTextChanged(R2.id.name_edit_text)
  protected void onNameChanged() {
    String name = name_edit_text.getText().toString().trim();
    presenter.onNameEntered(name);
  }

  @OnTextChanged(R2.id.mobile_number_edit_text)
  protected void onMobileNumberChanged() {
    String phoneNumber = mobile_number_edit_text.getText().toString().trim();
    presenter.onMobileNumberEntered(phoneNumber);
  }

  @OnTextChanged(R2.id.password_edit_text)
  protected void onPasswordInput() {
    // The filter already blocks whitespace in the password fields, so trim() changes nothing for
    // text typed here.
    String password = password_edit_text.getText().toString().trim();
    presenter.onPasswordEntered(password);
  }

  @OnTextChanged(R2.id.confirm_password_edit_text)
  protected void onConfirmPasswordInput() {
    String confirmPassword = confirm_password_edit_text.getText().toString().trim();
    presenter.onConfirmPasswordEntered(confirmPassword);
  }

  @Override
  public void showMessage(int msgId) {
    showSnackbar(getString(msgId));
  }

  @Override
  public String getSelectedCountryCode() {
    // Casts the selected item to CountryInfo, so the spinner needs the country adapter attached
    // and an item selected.
    CountryInfo countryInfo = (CountryInfo) countryCodeSpinner.getSelectedItem();
    return countryInfo.getCode();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_nova_signup;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request codes match the startActivityForResult calls: 4 for terms, 101 for the restart
    // dialog, 1009 for the secondary contact.
    switch (requestCode) {
      case 4:
        if (resultCode == Activity.RESULT_OK) {
          termsAndConditionCheckbox.setChecked(true);
          // The checkbox is set first, so the presenter is given its updated checked state.
          presenter.onTermsChecked(termsAndConditionCheckbox.isChecked());
        }
        break;
      case 101:
        restartApp();
        break;
      case 1009:
        if (resultCode == Activity.RESULT_OK) {
          presenter.onSecondaryContactAdded();
        }
        break;
    }
  }

  private void restartApp() {
    // Posted to the main looper so the restart runs after onActivityResult returns; System.exit
    // then ends the process once the launch intent has been started.
    new Handler()
        .post(
            () -> {
              Intent intent =
                  getBaseContext()
                      .getPackageManager()
                      .getLaunchIntentForPackage(getBaseContext().getPackageName());
              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
              startActivity(intent);
              System.exit(0);
            });
  }

  @OnCheckedChanged({R2.id.male, R2.id.female, R2.id.otherGender})
  protected void onGenderChecked(CompoundButton button, boolean checked) {
    // Ignores the unchecked callback from the button that was selected before, so the presenter
    // gets one value for each change.
    if (checked) {
      String selectedValue = button.getText().toString();
      presenter.onGenderSelected(selectedValue);
    }
  }

  void selectGender() {
    // Any value other than "Male" or "Female" checks the third button and puts the value in the
    // free-text field.
    if (!TextUtils.isEmpty(gender)) {
      if (gender.equals("Male")) {
        male.setChecked(true);
      } else if (gender.equals("Female")) {
        female.setChecked(true);
      } else {
        otherGender.setChecked(true);
        other_gender_edit_text.setText(gender);
      }
    }
  }

  @OnItemSelected(R2.id.countryCodeSpinner)
  public void setCountryCodePosition() {
    CountryInfo countryInfo = (CountryInfo) countryCodeSpinner.getSelectedItem();
    // Fires for both user and programmatic selections, so selectCountryCode also reaches the
    // presenter through this path as well as by its own call.
    presenter.onCountryCodeSelected(countryInfo.getCode());
  }

  @OnClick(R2.id.termsAndConditionCheckbox)
  public void setTermsAndConditionCheckboxChecked() {
    presenter.onTermsChecked(termsAndConditionCheckbox.isChecked());
  }

  public void selectCountryCode(String countryCallingCode) {
    // The adapter is attached again before selecting, so the position refers to countryList, the
    // same list the lookup used.
    int position = PhoneUtils.indexOfCountryCode(countryList, countryCallingCode);
    countryCodeSpinner.setAdapter(countryAdapter);
    countryCodeSpinner.setSelection(position);
    presenter.onCountryCodeSelected(getSelectedCountryCode());
  }

  @Override
  public void showOtherGenderError(int msg) {
    setLayoutError(other_gender_text_input_layout, msg);
  }
}
