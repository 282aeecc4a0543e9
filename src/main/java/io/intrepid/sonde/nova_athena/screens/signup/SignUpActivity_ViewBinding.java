/*
 * Connects SignUpActivity's widget fields and event handlers to the views under a given root, and
 * can later undo that connection. The constructor assigns each target field from source by
 * resource id. For each widget that has a handler, it also stores the plain View (and the
 * TextWatcher for text fields) in this object and attaches a listener that calls a target method.
 * Every listener calls a no-argument method except the gender buttons, which pass on the button
 * and its checked state. a() undoes all of this once: it nulls all target fields, then detaches
 * each listener through the stored Views, and it throws IllegalStateException if called again.
 */
package io.intrepid.sonde.nova_athena.screens.signup;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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

import butterknife.Unbinder;
import butterknife.c.b;
import butterknife.c.c_2;

import com.google.android.material.textfield.TextInputLayout;

import io.sonde.R;

public class SignUpActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null when a() runs; a() checks for this null to reject a second call.
   */
  private SignUpActivity target;

  /**
   * Each stored View is the view a listener was attached to. a() removes listeners through these
   * fields because by then the matching target fields have already been nulled.
   */
  private View continueButtonView;

  private View emailEditTextView;

  /**
   * Kept because removeTextChangedListener needs the same watcher instance that was added; a new
   * watcher would leave this one attached.
   */
  private TextWatcher emailEditTextWatcher;

  private View nameEditTextView;

  private TextWatcher nameEditTextWatcher;

  private View passwordEditTextView;

  private TextWatcher passwordEditTextWatcher;

  private View confirmPasswordEditTextView;

  private TextWatcher confirmPasswordEditTextWatcher;

  private View mobileNumberEditTextView;

  private TextWatcher mobileNumberEditTextWatcher;

  private View countryCodeSpinnerView;

  private View maleView;

  private View femaleView;

  private View otherGenderView;

  private View languageInputView;

  private View termsAndConditionCheckboxView;

  private View termsAndConditionTextView;

  /**
   * No target field matches this view; it exists only so a() can detach the click listener on the
   * language layout.
   */
  private View languageInputLayoutView;

  /**
   * Writes straight into target's fields, so those fields must be visible from this package. Every
   * id looked up here must be found under source.
   */
  public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
    this.target = target;
    target.rootLayout = c_2.b(source, R.id.root, "field 'rootLayout'", RelativeLayout.class);
    target.noiseView = c_2.b(source, R.id.noise, "field 'noiseView'", ImageView.class);
    target.birthYearSpinner = c_2.b(source, R.id.year_spinner, "field 'birthYearSpinner'", Spinner.class);
    // The view is first stored as a plain View so the listener can be set and later removed, and
    // is also assigned to the typed target field.
    View view = c_2.a(source, R.id.continue_button, "field 'continueBtn' and method 'onContinueClick'");
    target.continueBtn = c_2.a(view, R.id.continue_button, "field 'continueBtn'", Button.class);
    continueButtonView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View clicked) {
        target.onContinueClick();
      }
    });
    view = c_2.a(source, R.id.email_edit_text, "field 'email_edit_text' and method 'onEmailChanged'");
    target.email_edit_text = c_2.a(view, R.id.email_edit_text, "field 'email_edit_text'", EditText.class);
    emailEditTextView = view;
    // Only onTextChanged calls into the activity, and it passes no text, so the handler must read
    // the field itself. Android also runs watchers on programmatic setText, so writing this field
    // from the activity re-enters onEmailChanged.
    emailEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onEmailChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(emailEditTextWatcher);
    // The layout gets no listener; only the edit text inside it is watched.
    target.email_input_layout = c_2.b(source, R.id.email_textinputlayout, "field 'email_input_layout'", TextInputLayout.class);
    view = c_2.a(source, R.id.name_edit_text, "field 'name_edit_text' and method 'onNameChanged'");
    target.name_edit_text = c_2.a(view, R.id.name_edit_text, "field 'name_edit_text'", EditText.class);
    nameEditTextView = view;
    nameEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onNameChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(nameEditTextWatcher);
    target.name_input_layout = c_2.b(source, R.id.name_textinputlayout, "field 'name_input_layout'", TextInputLayout.class);
    // Same pattern as email: every keystroke, including one made by setText, calls
    // onPasswordInput. The confirm-password field below does the same with its own watcher.
    view = c_2.a(source, R.id.password_edit_text, "field 'password_edit_text' and method 'onPasswordInput'");
    target.password_edit_text = c_2.a(view, R.id.password_edit_text, "field 'password_edit_text'", EditText.class);
    passwordEditTextView = view;
    passwordEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onPasswordInput();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(passwordEditTextWatcher);
    target.password_input_layout = c_2.b(source, R.id.password_textinputlayout, "field 'password_input_layout'", TextInputLayout.class);
    view = c_2.a(source, R.id.confirm_password_edit_text, "field 'confirm_password_edit_text' and method 'onConfirmPasswordInput'");
    target.confirm_password_edit_text = c_2.a(view, R.id.confirm_password_edit_text, "field 'confirm_password_edit_text'", EditText.class);
    confirmPasswordEditTextView = view;
    confirmPasswordEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onConfirmPasswordInput();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(confirmPasswordEditTextWatcher);
    target.confirm_password_input_layout = c_2.b(source, R.id.confirm_password_textinputlayout, "field 'confirm_password_input_layout'", TextInputLayout.class);
    // The group, loading frame and other-gender field are bound as plain fields; nothing here
    // listens to them.
    target.gender_radio = c_2.b(source, R.id.radioGroup, "field 'gender_radio'", RadioGroup.class);
    target.loadingAnimation = c_2.b(source, R.id.loading_animation, "field 'loadingAnimation'", FrameLayout.class);
    target.other_gender_edit_text = c_2.b(source, R.id.other_gender_edit_text, "field 'other_gender_edit_text'", EditText.class);
    // Edits call onMobileNumberChanged with no arguments; the country code is read from a separate
    // spinner.
    view = c_2.a(source, R.id.mobile_number_edit_text, "field 'mobile_number_edit_text' and method 'onMobileNumberChanged'");
    target.mobile_number_edit_text = c_2.a(view, R.id.mobile_number_edit_text, "field 'mobile_number_edit_text'", EditText.class);
    mobileNumberEditTextView = view;
    mobileNumberEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onMobileNumberChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(mobileNumberEditTextWatcher);
    target.mobile_number_text_input_layout = c_2.b(source, R.id.mobile_number_text_input_layout, "field 'mobile_number_text_input_layout'", TextInputLayout.class);
    // The spinner's handler gets neither the position nor the id, so setCountryCodePosition has to
    // ask the spinner for its current selection. Android may also fire onItemSelected when the
    // spinner first sets its selection, before any user action.
    view = c_2.a(source, R.id.country_code_spinner, "field 'countryCodeSpinner' and method 'setCountryCodePosition'");
    target.countryCodeSpinner = c_2.a(view, R.id.country_code_spinner, "field 'countryCodeSpinner'", Spinner.class);
    countryCodeSpinnerView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View selected, int position, long id) {
        target.setCountryCodePosition();
      }

      // Ignored, so losing the selection leaves whatever country code was last applied.
      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    // All three gender buttons share onGenderChecked, and the listener fires on unchecking as well
    // as checking. The handler therefore gets the button and isChecked, and must ignore the false
    // calls itself.
    view = c_2.a(source, R.id.male, "field 'male' and method 'onGenderChecked'");
    target.male = c_2.a(view, R.id.male, "field 'male'", RadioButton.class);
    maleView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onGenderChecked(button, isChecked);
      }
    });
    view = c_2.a(source, R.id.female, "field 'female' and method 'onGenderChecked'");
    target.female = c_2.a(view, R.id.female, "field 'female'", RadioButton.class);
    femaleView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onGenderChecked(button, isChecked);
      }
    });
    view = c_2.a(source, R.id.other, "field 'otherGender' and method 'onGenderChecked'");
    target.otherGender = c_2.a(view, R.id.other, "field 'otherGender'", RadioButton.class);
    otherGenderView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onGenderChecked(button, isChecked);
      }
    });
    // Clicks on the language field open the dialog rather than editing text directly. The
    // surrounding layout below is wired to the same method, so both areas open it.
    view = c_2.a(source, R.id.language_input, "field 'languageInput' and method 'openLanguageDialog'");
    target.languageInput = c_2.a(view, R.id.language_input, "field 'languageInput'", EditText.class);
    languageInputView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View clicked) {
        target.openLanguageDialog();
      }
    });
    // A click listener, not a checked-change listener. On Android the box has already toggled its
    // own state by the time onClick runs. A programmatic setChecked never reaches
    // setTermsAndConditionCheckboxChecked.
    view = c_2.a(source, R.id.terms_and_condition_checkbox, "field 'termsAndConditionCheckbox' and method 'setTermsAndConditionCheckboxChecked'");
    target.termsAndConditionCheckbox = c_2.a(view, R.id.terms_and_condition_checkbox, "field 'termsAndConditionCheckbox'", CheckBox.class);
    termsAndConditionCheckboxView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View clicked) {
        target.setTermsAndConditionCheckboxChecked();
      }
    });
    // The terms text is bound both as a field and as a click target calling
    // onTermsAndConditionsClicked.
    view = c_2.a(source, R.id.terms_and_condition_text, "field 'termsAndConditionText' and method 'onTermsAndConditionsClicked'");
    target.termsAndConditionText = c_2.a(view, R.id.terms_and_condition_text, "field 'termsAndConditionText'", TextView.class);
    termsAndConditionTextView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View clicked) {
        target.onTermsAndConditionsClicked();
      }
    });
    // Bound without a listener; the other-gender layout is only read or changed by the activity.
    target.other_gender_text_input_layout = c_2.b(source, R.id.other_gender_text_input_layout, "field 'other_gender_text_input_layout'", TextInputLayout.class);
    // Only a listener is attached here; the layout is not assigned to any target field.
    view = c_2.a(source, R.id.language_input_layout, "method 'openLanguageDialog'");
    languageInputLayoutView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View clicked) {
        target.openLanguageDialog();
      }
    });
  }

  /**
   * Order matters: target is cleared first so a repeat call fails fast, then the activity's fields
   * are nulled, then each listener is detached through the Views saved in this object. Listener
   * removal does not go through target's fields, which are null by then.
   */
  @Override
  public void a() {
    SignUpActivity target = this.target;
    // A second call lands here, because the first call set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.noiseView = null;
    target.birthYearSpinner = null;
    target.continueBtn = null;
    target.email_edit_text = null;
    target.email_input_layout = null;
    target.name_edit_text = null;
    target.name_input_layout = null;
    target.password_edit_text = null;
    target.password_input_layout = null;
    target.confirm_password_edit_text = null;
    target.confirm_password_input_layout = null;
    target.gender_radio = null;
    target.loadingAnimation = null;
    target.other_gender_edit_text = null;
    target.mobile_number_edit_text = null;
    target.mobile_number_text_input_layout = null;
    target.countryCodeSpinner = null;
    target.male = null;
    target.female = null;
    target.otherGender = null;
    target.languageInput = null;
    target.termsAndConditionCheckbox = null;
    target.termsAndConditionText = null;
    target.other_gender_text_input_layout = null;

    // Each stored View is nulled only after its listener is removed, since the removal call needs
    // it.
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
    ((TextView) emailEditTextView).removeTextChangedListener(emailEditTextWatcher);
    // Nulled after removal so neither the watcher nor, through it, the activity stays reachable
    // from this object.
    emailEditTextWatcher = null;
    emailEditTextView = null;
    ((TextView) nameEditTextView).removeTextChangedListener(nameEditTextWatcher);
    nameEditTextWatcher = null;
    nameEditTextView = null;
    ((TextView) passwordEditTextView).removeTextChangedListener(passwordEditTextWatcher);
    passwordEditTextWatcher = null;
    passwordEditTextView = null;
    ((TextView) confirmPasswordEditTextView).removeTextChangedListener(confirmPasswordEditTextWatcher);
    confirmPasswordEditTextWatcher = null;
    confirmPasswordEditTextView = null;
    ((TextView) mobileNumberEditTextView).removeTextChangedListener(mobileNumberEditTextWatcher);
    mobileNumberEditTextWatcher = null;
    mobileNumberEditTextView = null;
    ((AdapterView<?>) countryCodeSpinnerView).setOnItemSelectedListener(null);
    // The spinner, gender and click listeners are cleared by setting null, which needs no saved
    // listener instance, unlike the text watchers.
    countryCodeSpinnerView = null;
    ((CompoundButton) maleView).setOnCheckedChangeListener(null);
    maleView = null;
    ((CompoundButton) femaleView).setOnCheckedChangeListener(null);
    femaleView = null;
    ((CompoundButton) otherGenderView).setOnCheckedChangeListener(null);
    otherGenderView = null;
    languageInputView.setOnClickListener(null);
    languageInputView = null;
    termsAndConditionCheckboxView.setOnClickListener(null);
    termsAndConditionCheckboxView = null;
    termsAndConditionTextView.setOnClickListener(null);
    termsAndConditionTextView = null;
    // The last detach covers the language layout, which has no target field to clear.
    languageInputLayoutView.setOnClickListener(null);
    languageInputLayoutView = null;
  }
}
