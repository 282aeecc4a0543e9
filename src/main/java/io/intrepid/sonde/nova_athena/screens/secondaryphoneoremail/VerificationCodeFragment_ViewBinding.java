/*
 * Connects VerificationCodeFragment to its layout. The constructor assigns the four annotated
 * fields by layout id, adds a text watcher on the code field that calls onOtpTextChanged, and
 * attaches click listeners to the arrow, resend and back views. Method a undoes every one of these
 * and may run only once.
 */
package io.intrepid.sonde.nova_athena.screens.secondaryphoneoremail;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.c.c_2;

import com.google.android.material.textfield.TextInputEditText;

import io.sonde.R;

public class VerificationCodeFragment_ViewBinding implements Unbinder {
  private VerificationCodeFragment target;

  /**
   * The views and watcher are kept so that a can remove exactly what the constructor added.
   */
  private View otpEditTextView;
  private TextWatcher otpTextWatcher;
  private View arrowButtonView;
  private View resendView;
  private View backButtonView;

  public VerificationCodeFragment_ViewBinding(final VerificationCodeFragment target, View source) {
    this.target = target;

    View view;
    view = c_2.a(source, R.id.otp_edit_text, "field 'otpEditText' and method 'onOtpTextChanged'");
    target.otpEditText = c_2.a(view, R.id.otp_edit_text, "field 'otpEditText'", TextInputEditText.class);
    otpEditTextView = view;
    otpTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires on every change of the code text; the other two watcher callbacks are left empty.
        target.onOtpTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(otpTextWatcher);
    // The sent-message text is bound to the email_text_view id.
    target.sentMsgTextView = c_2.b(source, R.id.email_text_view, "field 'sentMsgTextView'", TextView.class);
    view = c_2.a(source, R.id.arrow_image_view, "field 'arrowButton' and method 'onArrowButtonClicked'");
    target.arrowButton = c_2.a(view, R.id.arrow_image_view, "field 'arrowButton'", ImageView.class);
    arrowButtonView = view;
    view.setOnClickListener(new butterknife.c.b() {
      @Override
      public void a(View v) {
        target.onArrowButtonClicked();
      }
    });
    target.loadingAnimation = c_2.b(source, R.id.loading_animation, "field 'loadingAnimation'", FrameLayout.class);
    // Resend and back are click targets only; no fragment field receives these views.
    view = c_2.a(source, R.id.resend_otp_text_view, "method 'onResendVerificationCodeClicked'");
    resendView = view;
    view.setOnClickListener(new butterknife.c.b() {
      @Override
      public void a(View p0) {
        target.onResendVerificationCodeClicked();
      }
    });
    view = c_2.a(source, R.id.back_icon, "method 'onBackButtonClicked'");
    backButtonView = view;
    view.setOnClickListener(new butterknife.c.b() {
      @Override
      public void a(View p0) {
        target.onBackButtonClicked();
      }
    });
  }

  @Override
  public void a() {
    VerificationCodeFragment target = this.target;
    if (target == null) {
      // A second call throws because target is already null.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.otpEditText = null;
    target.sentMsgTextView = null;
    target.arrowButton = null;
    target.loadingAnimation = null;

    ((TextView) otpEditTextView).removeTextChangedListener(otpTextWatcher);
    otpTextWatcher = null;
    otpEditTextView = null;
    // Detaching the listeners stops clicks from reaching a fragment whose bound fields are null.
    arrowButtonView.setOnClickListener(null);
    arrowButtonView = null;
    resendView.setOnClickListener(null);
    resendView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
