/*
 * Connects LoginActivity's view fields and input handlers to views in a layout, and detaches them
 * again in unbind. The constructor looks up each id under source, casts the view to the field's
 * type and assigns it on the activity; views that also get a handler are kept in this object's own
 * fields. unbind needs those saved views because it nulls the activity's fields before it removes
 * the listeners. Call the constructor once, then unbind at most once.
 */
package io.intrepid.sonde.nova_athena.screens.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import io.sonde.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound flag: unbind sets it to null, and a later unbind call sees that null and
   * throws.
   */
  private LoginActivity target;

  /**
   * The handler-carrying views are held here as well as on the activity, so unbind can still reach
   * them after it clears the activity's fields.
   */
  private View inputEditTextView;

  private View mobileNumberView;

  /**
   * Kept because removeTextChangedListener needs the same watcher instance that was added.
   */
  private TextWatcher inputEditTextWatcher;

  private View goBtnView;

  private View forgotPassView;

  private TextWatcher mobileNumberWatcher;

  private View hiddenConfigurationView;

  private View switchToEmailOrNumberView;

  private View backIconView;

  /**
   * Every lookup is required: with Butter Knife's Utils, a missing id or a view of another type
   * throws here, and the quoted description becomes part of that error. No field is ever left
   * null.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // Reused for each view that gets both a field and a listener, and then copied into the
    // matching saved-view field.
    View view;
    target.emailLayout = Utils.findRequiredViewAsType(source, R.id.email_layout, "field 'emailLayout'", RelativeLayout.class);
    target.passwordLayout = Utils.findRequiredViewAsType(source, R.id.password_layout, "field 'passwordLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.input_edit_text, "field 'inputEditText' and method 'onEmailChanged'");
    target.inputEditText = Utils.castView(view, R.id.input_edit_text, "field 'inputEditText'", EditText.class);
    inputEditTextView = view;
    // Only onTextChanged forwards to the activity. Android runs text watchers on programmatic
    // setText too, so filling the field from code also calls onEmailChanged.
    inputEditTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onEmailChanged();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(inputEditTextWatcher);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.password_edit_text, "field 'passwordEditText'", EditText.class);
    target.inputLayout = Utils.findRequiredViewAsType(source, R.id.input_textinputlayout, "field 'inputLayout'", TextInputLayout.class);
    target.passwordInputLayout = Utils.findRequiredViewAsType(source, R.id.password_textinputlayout, "field 'passwordInputLayout'", TextInputLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.email_text_view, "field 'titleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.go_image_view, "field 'goBtn' and method 'goClick'");
    target.goBtn = Utils.castView(view, R.id.go_image_view, "field 'goBtn'", ImageView.class);
    goBtnView = view;
    // The debouncing listener drops a repeat click that arrives before clicks are re-enabled on
    // the main thread, so a fast double tap calls goClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgot_text_view, "field 'forgotPassTextView' and method 'onForgotPasswordClicked'");
    target.forgotPassTextView = Utils.castView(view, R.id.forgot_text_view, "field 'forgotPassTextView'", TextView.class);
    forgotPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onForgotPasswordClicked();
      }
    });
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootLayout'", RelativeLayout.class);
    target.noiseView = Utils.findRequiredViewAsType(source, R.id.noise, "field 'noiseView'", ImageView.class);
    target.emailAnimateLayout = Utils.findRequiredViewAsType(source, R.id.email_animate_layout, "field 'emailAnimateLayout'", RelativeLayout.class);
    target.emailClearLayout = Utils.findRequiredViewAsType(source, R.id.email_clear_layout, "field 'emailClearLayout'", RelativeLayout.class);
    target.mobileClearLayout = Utils.findRequiredViewAsType(source, R.id.mobile_clear_layout, "field 'mobileClearLayout'", RelativeLayout.class);
    target.mobileNumberLayout = Utils.findRequiredViewAsType(source, R.id.mobile_number_layout, "field 'mobileNumberLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.mobile_number_edit_text, "field 'mobileNumberEditText' and method 'onPhoneNumberChanged'");
    target.mobileNumberEditText = Utils.castView(view, R.id.mobile_number_edit_text, "field 'mobileNumberEditText'", EditText.class);
    mobileNumberView = view;
    // Works the same way as the email watcher: each edit of the mobile number field, from typing
    // or from code, calls onPhoneNumberChanged.
    mobileNumberWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onPhoneNumberChanged();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(mobileNumberWatcher);
    target.countryCodeSpinner = Utils.findRequiredViewAsType(source, R.id.country_code_spinner, "field 'countryCodeSpinner'", Spinner.class);
    target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.loading_animation, "field 'loadingAnimation'", FrameLayout.class);
    target.errorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorText'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.hidden_configuration_button, "field 'hiddenConfigurationBtn' and method 'onConfigurationSelectionButtonClicked'");
    target.hiddenConfigurationBtn = Utils.castView(view, R.id.hidden_configuration_button, "field 'hiddenConfigurationBtn'", Button.class);
    hiddenConfigurationView = view;
    // The button has only a long-press handler, and no ordinary click handler is attached. The
    // boolean from onConfigurationSelectionButtonClicked is returned unchanged, and it tells
    // Android whether the long press was consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onConfigurationSelectionButtonClicked();
      }
    });
    target.appVersionTextView = Utils.findRequiredViewAsType(source, R.id.app_version_text_view, "field 'appVersionTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.switch_to_email_or_number_text_view, "field 'switchToEmailOrNumberTextView' and method 'onTextClicked'");
    target.switchToEmailOrNumberTextView = Utils.castView(view, R.id.switch_to_email_or_number_text_view, "field 'switchToEmailOrNumberTextView'", TextView.class);
    switchToEmailOrNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTextClicked();
      }
    });
    target.coBrandLogImg = Utils.findRequiredViewAsType(source, R.id.img_cobrand_logo, "field 'coBrandLogImg'", ImageView.class);
    target.llSondeLog = Utils.findRequiredViewAsType(source, R.id.ll_sonde_log, "field 'llSondeLog'", RelativeLayout.class);
    // Bound as a plain View with no cast, so any view type under this id is accepted.
    target.poweredBy = Utils.findRequiredView(source, R.id.ll_powered_by, "field 'poweredBy'");
    target.bgImgSonde = Utils.findRequiredViewAsType(source, R.id.bg_img_sonde, "field 'bgImgSonde'", ImageView.class);
    // The back icon has only a method binding and no activity field. backIconView is the only
    // reference kept to it.
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackButtonPress'");
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackButtonPress();
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied to a local and then cleared before any other work, so a second unbind fails
    // at once with IllegalStateException.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null. Any code that reads them after unbind gets a
    // NullPointerException.
    target.emailLayout = null;
    target.passwordLayout = null;
    target.inputEditText = null;
    target.passwordEditText = null;
    target.inputLayout = null;
    target.passwordInputLayout = null;
    target.titleTextView = null;
    target.goBtn = null;
    target.forgotPassTextView = null;
    target.rootLayout = null;
    target.noiseView = null;
    target.emailAnimateLayout = null;
    target.emailClearLayout = null;
    target.mobileClearLayout = null;
    target.mobileNumberLayout = null;
    target.mobileNumberEditText = null;
    target.countryCodeSpinner = null;
    target.loadingAnimation = null;
    target.errorText = null;
    target.scrollView = null;
    target.hiddenConfigurationBtn = null;
    target.appVersionTextView = null;
    target.switchToEmailOrNumberTextView = null;
    target.coBrandLogImg = null;
    target.llSondeLog = null;
    target.poweredBy = null;
    target.bgImgSonde = null;

    ((TextView) inputEditTextView).removeTextChangedListener(inputEditTextWatcher);
    inputEditTextWatcher = null;
    inputEditTextView = null;
    goBtnView.setOnClickListener(null);
    goBtnView = null;
    forgotPassView.setOnClickListener(null);
    forgotPassView = null;
    ((TextView) mobileNumberView).removeTextChangedListener(mobileNumberWatcher);
    mobileNumberWatcher = null;
    mobileNumberView = null;
    // Cleared with setOnLongClickListener(null), matching the long-click listener set in the
    // constructor.
    hiddenConfigurationView.setOnLongClickListener(null);
    hiddenConfigurationView = null;
    switchToEmailOrNumberView.setOnClickListener(null);
    switchToEmailOrNumberView = null;
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
