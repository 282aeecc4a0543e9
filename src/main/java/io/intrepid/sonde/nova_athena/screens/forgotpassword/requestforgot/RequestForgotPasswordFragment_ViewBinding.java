/*
 * Binds the fragment's views and listeners using ButterKnife's Unbinder support classes. The
 * constructor finds each required view by id and assigns it to the matching fragment field. It
 * attaches listeners that forward text changes, clicks, spinner selections and radio checks to the
 * fragment's handler methods. It keeps its own references to the views and watchers so that unbind
 * can detach them after the fragment's fields are cleared. unbind may succeed only once; a second
 * call throws.
 */
package io.intrepid.sonde.nova_athena.screens.forgotpassword.requestforgot;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import io.sonde.R;

public class RequestForgotPasswordFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which also serves as the marker that the bindings are already cleared.
   */
  private RequestForgotPasswordFragment target;

  /**
   * Kept apart from the fragment's fields because unbind nulls those fields before it removes the
   * listeners.
   */
  private View emailEditTextView;
  private TextWatcher emailTextWatcher;
  private View sendButtonView;
  private View phoneEditTextView;
  private TextWatcher phoneTextWatcher;
  private View countryCodeSpinnerView;
  private View mobileNumberButtonView;
  private View emailButtonView;

  public RequestForgotPasswordFragment_ViewBinding(final RequestForgotPasswordFragment target, View source) {
    this.target = target;

    // Throws if the id is missing from source or the view has the wrong type. The quoted text
    // names the field in that error.
    target.forgotPasswordEmailLayout = Utils.findRequiredViewAsType(source, R.id.forgot_password_email_input_layout, "field 'forgotPasswordEmailLayout'", TextInputLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.forgot_password_email_edit_text, "field 'forgotPasswordEmail' and method 'onEmailChanged'");
    target.forgotPasswordEmail = Utils.castView(view, R.id.forgot_password_email_edit_text, "field 'forgotPasswordEmail'", EditText.class);
    emailEditTextView = view;
    // Only onTextChanged forwards to the fragment. It also fires for text set in code, such as in
    // showEmailInput.
    emailTextWatcher = new TextWatcher() {
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onEmailChanged();
      }

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(emailTextWatcher);
    view = Utils.findRequiredView(source, R.id.forgot_password_send_button, "field 'sendButton' and method 'onSendClicked'");
    target.sendButton = Utils.castView(view, R.id.forgot_password_send_button, "field 'sendButton'", Button.class);
    sendButtonView = view;
    // The debouncing listener filters repeated taps, so a quick burst of clicks does not start
    // several reset requests at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendClicked();
      }
    });
    target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.loading_animation, "field 'loadingAnimation'", FrameLayout.class);
    target.forgotPasswordMobileNumberLayout = Utils.findRequiredViewAsType(source, R.id.forgot_password_phone_number_input_layout, "field 'forgotPasswordMobileNumberLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.forgot_password_phone_number_edit_text, "field 'forgotPasswordMobileNumber' and method 'onMobileNumberChanged'");
    target.forgotPasswordMobileNumber = Utils.castView(view, R.id.forgot_password_phone_number_edit_text, "field 'forgotPasswordMobileNumber'", EditText.class);
    phoneEditTextView = view;
    phoneTextWatcher = new TextWatcher() {
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onMobileNumberChanged();
      }

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(phoneTextWatcher);
    view = Utils.findRequiredView(source, R.id.country_code_spinner, "field 'countryCodeSpinner' and method 'spinnerItemSelected'");
    target.countryCodeSpinner = Utils.castView(view, R.id.country_code_spinner, "field 'countryCodeSpinner'", Spinner.class);
    countryCodeSpinnerView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
        target.spinnerItemSelected(Utils.castParam(parent, "onItemSelected", 0, "spinnerItemSelected", 0, Spinner.class), position);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_number, "field 'mobileNumberButton' and method 'onEmailOrMobileChecked'");
    target.mobileNumberButton = Utils.castView(view, R.id.phone_number, "field 'mobileNumberButton'", RadioButton.class);
    mobileNumberButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onEmailOrMobileChecked(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.email, "field 'emailButton' and method 'onEmailOrMobileChecked'");
    target.emailButton = Utils.castView(view, R.id.email, "field 'emailButton'", RadioButton.class);
    emailButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onEmailOrMobileChecked(buttonView, isChecked);
      }
    });
  }

  @Override
  public void unbind() {
    RequestForgotPasswordFragment target = this.target;
    // A second call to unbind, or one after a failed cleanup, ends up here.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields are released, so no other call can reach this target through the
    // binder.
    this.target = null;

    target.forgotPasswordEmailLayout = null;
    target.forgotPasswordEmail = null;
    target.sendButton = null;
    target.loadingAnimation = null;
    target.forgotPasswordMobileNumberLayout = null;
    target.forgotPasswordMobileNumber = null;
    target.countryCodeSpinner = null;
    target.mobileNumberButton = null;
    target.emailButton = null;

    ((TextView) emailEditTextView).removeTextChangedListener(emailTextWatcher);
    emailTextWatcher = null;
    emailEditTextView = null;
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
    ((TextView) phoneEditTextView).removeTextChangedListener(phoneTextWatcher);
    phoneTextWatcher = null;
    phoneEditTextView = null;
    ((AdapterView<?>) countryCodeSpinnerView).setOnItemSelectedListener(null);
    countryCodeSpinnerView = null;
    ((CompoundButton) mobileNumberButtonView).setOnCheckedChangeListener(null);
    mobileNumberButtonView = null;
    ((CompoundButton) emailButtonView).setOnCheckedChangeListener(null);
    emailButtonView = null;
  }
}
