/*
 * Connects the check-email-or-phone fragment to its inflated layout by storing each required view
 * in the fragment's fields and routing view events to its handler methods. Text changes in the
 * mobile and email inputs call onMobileChanged and onEmailChanged, the OK, skip and back views get
 * debounced click listeners, and both radio buttons share one checked-change handler. The
 * constructor must run after the layout exists, because every lookup is required. unbind reverses
 * all of it and may run only once, since the cleared target doubles as the "already unbound"
 * marker.
 */
package io.intrepid.sonde.screens.technician;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import io.sonde.R;

public class CheckEmailOrPhoneFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value is what makes a second unbind throw.
   */
  private CheckEmailOrPhoneFragment target;
  /**
   * Each view that receives a listener is kept so unbind can detach exactly that listener without
   * searching the layout again.
   */
  private View mobileNumberView;
  /**
   * The watcher instance is stored because removeTextChangedListener only removes the same object
   * that was added.
   */
  private TextWatcher mobileTextWatcher;
  private View emailView;
  private TextWatcher emailTextWatcher;
  private View okButtonView;
  private View skipButtonView;
  private View mobileRadioView;
  private View emailRadioView;
  private View backIconView;

  public CheckEmailOrPhoneFragment_ViewBinding(final CheckEmailOrPhoneFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.mobile_number_input, "field 'mobileNumberInput' and method 'onMobileChanged'");
    // castView throws with the same kind of message if the view is not an EditText, so a layout
    // mismatch fails at bind time rather than later.
    target.mobileNumberInput = Utils.castView(view, R.id.mobile_number_input, "field 'mobileNumberInput'", EditText.class);
    mobileNumberView = view;
    // Only onTextChanged acts, so onMobileChanged runs once per edit, including edits made through
    // setText, and never sees the new text directly.
    mobileTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onMobileChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(mobileTextWatcher);
    // Same pattern as the mobile input: required lookup, typed cast, stored view, and a watcher
    // that forwards only onTextChanged.
    view = Utils.findRequiredView(source, R.id.email_input, "field 'emailInput' and method 'onEmailChanged'");
    target.emailInput = Utils.castView(view, R.id.email_input, "field 'emailInput'", EditText.class);
    emailView = view;
    emailTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEmailChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(emailTextWatcher);
    view = Utils.findRequiredView(source, R.id.ok_button, "field 'okButton' and method 'onOkButtonClicked'");
    target.okButton = Utils.castView(view, R.id.ok_button, "field 'okButton'", Button.class);
    okButtonView = view;
    // The debouncing listener ignores a rapid repeat tap, so a double tap normally calls
    // onOkButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkButtonClicked();
      }
    });
    // Bound as a field only; no listener is attached, so no view reference is kept for unbind.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.skip_button, "field 'skipButton' and method 'onSkipButtonClicked'");
    target.skipButton = Utils.castView(view, R.id.skip_button, "field 'skipButton'", Button.class);
    skipButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipButtonClicked();
      }
    });
    // Both radio buttons forward to onUserInformationChecked with the button and its new state;
    // switching from email to mobile inside a RadioGroup fires it twice, once with (email, false)
    // and once with (mobile, true).
    view = Utils.findRequiredView(source, R.id.mobile_number_radio_button, "field 'mobileNumberRadioButton' and method 'onUserInformationChecked'");
    target.mobileNumberRadioButton = Utils.castView(view, R.id.mobile_number_radio_button, "field 'mobileNumberRadioButton'", RadioButton.class);
    mobileRadioView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onUserInformationChecked(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.email_radio_button, "field 'emailRadioButton' and method 'onUserInformationChecked'");
    target.emailRadioButton = Utils.castView(view, R.id.email_radio_button, "field 'emailRadioButton'", RadioButton.class);
    emailRadioView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onUserInformationChecked(p0, p1);
      }
    });
    // The remaining views are plain field bindings with no listeners.
    target.inputLayoutEmail = Utils.findRequiredViewAsType(source, R.id.input_layout_email, "field 'inputLayoutEmail'", TextInputLayout.class);
    target.inputLayoutMobileNumber = Utils.findRequiredViewAsType(source, R.id.input_layout_mobile_number, "field 'inputLayoutMobileNumber'", TextInputLayout.class);
    target.countryCodeSpinner = Utils.findRequiredViewAsType(source, R.id.country_code_spinner, "field 'countryCodeSpinner'", Spinner.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootLayout'", RelativeLayout.class);
    target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.loading_animation, "field 'loadingAnimation'", FrameLayout.class);
    // The back icon is bound only for its click handler; the fragment gets no field for it.
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackButtonPress'");
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonPress();
      }
    });
  }

  /**
   * Fields are cleared before listeners are detached; every stored view is used before it is
   * nulled.
   */
  @Override
  public void unbind() {
    CheckEmailOrPhoneFragment target = this.target;
    // Guard against a double unbind, which would otherwise hit null stored views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to views that belong to the discarded
    // layout.
    target.mobileNumberInput = null;
    target.emailInput = null;
    target.okButton = null;
    target.radioGroup = null;
    target.skipButton = null;
    target.mobileNumberRadioButton = null;
    target.emailRadioButton = null;
    target.inputLayoutEmail = null;
    target.inputLayoutMobileNumber = null;
    target.countryCodeSpinner = null;
    target.rootLayout = null;
    target.loadingAnimation = null;

    ((TextView) mobileNumberView).removeTextChangedListener(mobileTextWatcher);
    // The watcher is removed just above using the stored instance, then both references are
    // dropped.
    mobileTextWatcher = null;
    mobileNumberView = null;
    ((TextView) emailView).removeTextChangedListener(emailTextWatcher);
    emailTextWatcher = null;
    emailView = null;
    // Passing null clears the click listener so the view no longer holds the handler that captures
    // the fragment.
    okButtonView.setOnClickListener(null);
    okButtonView = null;
    skipButtonView.setOnClickListener(null);
    skipButtonView = null;
    ((CompoundButton) mobileRadioView).setOnCheckedChangeListener(null);
    mobileRadioView = null;
    ((CompoundButton) emailRadioView).setOnCheckedChangeListener(null);
    emailRadioView = null;
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
