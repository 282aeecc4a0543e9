/*
 * Wires OTPActivity's views and listeners, and removes them again. The constructor finds each
 * required view in source and stores it on the activity. It attaches a text watcher that forwards
 * every edit to onOTPChange, and click listeners for the go and resend views. The found views and
 * the watcher are kept in fields, so unbind can null the activity's view fields and then detach
 * exactly those listeners. unbind may run only once.
 */
package io.intrepid.sonde.nova_athena.screens.otpverify;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.sonde.R;

public class OTPActivity_ViewBinding implements Unbinder {
  private OTPActivity target;

  /**
   * Kept so unbind removes listeners from the same view objects they were added to.
   */
  private View otpEditTextView;
  private TextWatcher otpTextWatcher;
  private View goButtonView;
  private View resendOtpView;

  public OTPActivity_ViewBinding(OTPActivity target, View source) {
    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootLayout'", RelativeLayout.class);
    target.noiseView = Utils.findRequiredViewAsType(source, R.id.noise, "field 'noiseView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.email_text_view, "field 'titleTextView'", TextView.class);
    target.otpLayout = Utils.findRequiredViewAsType(source, R.id.otp_layout, "field 'otpLayout'", RelativeLayout.class);
    View view;
    // Looked up untyped first, so one view can both be cast into the field and receive the
    // listener.
    view = Utils.findRequiredView(source, R.id.otp_edit_text, "field 'otp_edit_text' and method 'onOTPChange'");
    target.otp_edit_text = Utils.castView(view, R.id.otp_edit_text, "field 'otp_edit_text'", EditText.class);
    otpEditTextView = view;
    // Only onTextChanged forwards, so each change reaches the activity exactly once.
    otpTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onOTPChange();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(otpTextWatcher);
    view = Utils.findRequiredView(source, R.id.go_image_view, "field 'goBtn' and method 'setContinueClicked'");
    target.goBtn = Utils.castView(view, R.id.go_image_view, "field 'goBtn'", ImageView.class);
    goButtonView = view;
    // The debouncing listener ignores further clicks until it re-enables on the main thread, which
    // keeps a quick double tap from submitting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setContinueClicked();
      }
    });
    target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.loading_animation, "field 'loadingAnimation'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.resend_otp_text_view, "field 'resendOTPTextView' and method 'resentOTPClicked'");
    target.resendOTPTextView = Utils.castView(view, R.id.resend_otp_text_view, "field 'resendOTPTextView'", TextView.class);
    resendOtpView = view;
    // Debounced the same way, so a quick double tap does not resend twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resentOTPClicked();
      }
    });
  }

  @Override
  public void unbind() {
    OTPActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw above instead of clearing again.
    this.target = null;

    // The activity holds no view references after this.
    target.rootLayout = null;
    target.noiseView = null;
    target.titleTextView = null;
    target.otpLayout = null;
    target.otp_edit_text = null;
    target.goBtn = null;
    target.loadingAnimation = null;
    target.resendOTPTextView = null;

    ((TextView) otpEditTextView).removeTextChangedListener(otpTextWatcher);
    otpTextWatcher = null;
    otpEditTextView = null;
    // Listeners are cleared before the stored view references are dropped.
    goButtonView.setOnClickListener(null);
    goButtonView = null;
    resendOtpView.setOnClickListener(null);
    resendOtpView = null;
  }
}
