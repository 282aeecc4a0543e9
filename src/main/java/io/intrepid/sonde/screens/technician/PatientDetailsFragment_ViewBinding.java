/*
 * Binds PatientDetailsFragment's views into its fields by id and connects click, text-change and
 * item-selection callbacks to the fragment's handler methods. The constructor does all the wiring
 * in one pass over the layout. The fragment's own listener references are kept here so that a()
 * can later null every bound field and detach the same listener instances. a() clears target first
 * and throws if it is called a second time.
 */
package io.intrepid.sonde.screens.technician;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.c.b;
import butterknife.c.c_2;

import com.google.android.material.textfield.TextInputLayout;

import io.sonde.R;

public class PatientDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by a(), which is how a repeat call is detected.
   */
  private PatientDetailsFragment target;

  /**
   * Each view with a listener is kept so a() can detach it after the fragment's fields are nulled.
   */
  private View patientIdView;

  /**
   * Stored because removeTextChangedListener needs the same watcher instance that was added.
   */
  private TextWatcher patientIdTextWatcher;

  private View yearOfBirthView;

  private View languageInputView;

  private TextWatcher languageInputTextWatcher;

  private View submitView;

  private View patientNameView;

  private TextWatcher patientNameTextWatcher;

  private View languageLayoutView;

  private View tokensLayoutView;

  private View tokenInputView;

  private TextWatcher tokenInputTextWatcher;

  private View backIconView;

  /**
   * source is the fragment's root view; every id looked up below must exist in that layout.
   */
  public PatientDetailsFragment_ViewBinding(final PatientDetailsFragment target, View source) {
    this.target = target;

    View view;
    // The patient id field gets both the field binding and a watcher that calls onPatientIdChanged
    // on every edit.
    view = c_2.a(source, R.id.patient_id_input, "field 'patientIdEditText' and method 'onPatientIdChanged'");
    target.patientIdEditText = c_2.a(view, R.id.patient_id_input, "field 'patientIdEditText'", EditText.class);
    patientIdView = view;
    patientIdTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onPatientIdChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(patientIdTextWatcher);
    view = c_2.a(source, R.id.year_of_birth_spinner, "field 'yearOfBirthSpinner' and method 'spinnerItemSelected'");
    target.yearOfBirthSpinner = c_2.a(view, R.id.year_of_birth_spinner, "field 'yearOfBirthSpinner'", Spinner.class);
    yearOfBirthView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        target.spinnerItemSelected(c_2.a(parent, "onItemSelected", 0, "spinnerItemSelected", 0, Spinner.class), position);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    // Gender is bound as a field only; it has no listener.
    target.gender = c_2.b(source, R.id.gender_spinner, "field 'gender'", Spinner.class);
    view = c_2.a(source, R.id.language_input, "field 'languageInput', method 'openLanguageDialog', and method 'onLanguageChanged'");
    target.languageInput = c_2.a(view, R.id.language_input, "field 'languageInput'", EditText.class);
    languageInputView = view;
    // A click on the language field opens the language dialog, and its watcher forwards text
    // changes as well.
    view.setOnClickListener(new b() {
      @Override
      public void a(View clicked) {
        target.openLanguageDialog();
      }
    });
    languageInputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onLanguageChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(languageInputTextWatcher);
    target.loadingAnimation = c_2.b(source, R.id.loading_animation, "field 'loadingAnimation'", FrameLayout.class);
    // The submit button's click runs showPatientConfirmationDialog.
    view = c_2.a(source, R.id.nav_layout, "field 'submit' and method 'showPatientConfirmationDialog'");
    target.submit = c_2.a(view, R.id.nav_layout, "field 'submit'", Button.class);
    submitView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View clicked) {
        target.showPatientConfirmationDialog();
      }
    });
    target.user_name_edit_text = c_2.b(source, R.id.user_name_input, "field 'user_name_edit_text'", EditText.class);
    view = c_2.a(source, R.id.patient_name_input, "field 'patient_name_edit_text' and method 'onPatientNameChanged'");
    target.patient_name_edit_text = c_2.a(view, R.id.patient_name_input, "field 'patient_name_edit_text'", EditText.class);
    patientNameView = view;
    patientNameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onPatientNameChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(patientNameTextWatcher);
    target.input_layout_user_name = c_2.b(source, R.id.input_layout_user_name, "field 'input_layout_user_name'", TextInputLayout.class);
    target.input_layout_patient_name = c_2.b(source, R.id.input_layout_patient_name, "field 'input_layout_patient_name'", TextInputLayout.class);
    target.input_layout_patient_id = c_2.b(source, R.id.input_layout_patient_id, "field 'input_layout_patient_id'", TextInputLayout.class);
    // The language layout also opens the dialog, so taps on the field and on its surrounding
    // layout both work.
    view = c_2.a(source, R.id.language_input_layout, "field 'language_input_layout' and method 'openLanguageDialog'");
    target.language_input_layout = c_2.a(view, R.id.language_input_layout, "field 'language_input_layout'", TextInputLayout.class);
    languageLayoutView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View clicked) {
        target.openLanguageDialog();
      }
    });
    target.siteNameEditText = c_2.b(source, R.id.site_name_input, "field 'siteNameEditText'", EditText.class);
    target.studyNameEditText = c_2.b(source, R.id.study_name_input, "field 'studyNameEditText'", EditText.class);
    // Both the token layout and the token field call onSelectTokenClick when clicked.
    view = c_2.a(source, R.id.input_layout_tokens, "field 'inputLayoutTokens' and method 'onSelectTokenClick'");
    target.inputLayoutTokens = c_2.a(view, R.id.input_layout_tokens, "field 'inputLayoutTokens'", TextInputLayout.class);
    tokensLayoutView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View clicked) {
        target.onSelectTokenClick();
      }
    });
    view = c_2.a(source, R.id.token_input, "field 'tokenInput', method 'onSelectTokenClick', and method 'onTokenChanged'");
    target.tokenInput = c_2.a(view, R.id.token_input, "field 'tokenInput'", EditText.class);
    tokenInputView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View clicked) {
        target.onSelectTokenClick();
      }
    });
    // Token text changes, including the name set when a token is picked, go to onTokenChanged.
    tokenInputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onTokenChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(tokenInputTextWatcher);
    target.genderLayout = c_2.b(source, R.id.gender_layout, "field 'genderLayout'", LinearLayout.class);
    target.yearOfBirthLayout = c_2.b(source, R.id.dob_layout, "field 'yearOfBirthLayout'", LinearLayout.class);
    // The back icon is bound only for its click handler; the fragment has no field for it.
    view = c_2.a(source, R.id.back_icon, "method 'onBackButtonPress'");
    backIconView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View clicked) {
        target.onBackButtonPress();
      }
    });
  }

  /**
   * Unbinds. It nulls the fragment's fields first, then detaches each stored listener and drops
   * the stored views.
   */
  @Override
  public void a() {
    PatientDetailsFragment target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.patientIdEditText = null;
    target.yearOfBirthSpinner = null;
    target.gender = null;
    target.languageInput = null;
    target.loadingAnimation = null;
    target.submit = null;
    target.user_name_edit_text = null;
    target.patient_name_edit_text = null;
    target.input_layout_user_name = null;
    target.input_layout_patient_name = null;
    target.input_layout_patient_id = null;
    target.language_input_layout = null;
    target.siteNameEditText = null;
    target.studyNameEditText = null;
    target.inputLayoutTokens = null;
    target.tokenInput = null;
    target.genderLayout = null;
    target.yearOfBirthLayout = null;

    ((TextView) patientIdView).removeTextChangedListener(patientIdTextWatcher);
    patientIdTextWatcher = null;
    patientIdView = null;
    ((AdapterView<?>) yearOfBirthView).setOnItemSelectedListener(null);
    yearOfBirthView = null;
    languageInputView.setOnClickListener(null);
    ((TextView) languageInputView).removeTextChangedListener(languageInputTextWatcher);
    languageInputTextWatcher = null;
    languageInputView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    ((TextView) patientNameView).removeTextChangedListener(patientNameTextWatcher);
    patientNameTextWatcher = null;
    patientNameView = null;
    languageLayoutView.setOnClickListener(null);
    languageLayoutView = null;
    tokensLayoutView.setOnClickListener(null);
    tokensLayoutView = null;
    tokenInputView.setOnClickListener(null);
    ((TextView) tokenInputView).removeTextChangedListener(tokenInputTextWatcher);
    tokenInputTextWatcher = null;
    tokenInputView = null;
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
