/*
 * Fills the fragment's bound fields from the inflated view, registers a text watcher on the
 * verification-code field and a click listener on the reset button, and reverses all of it in
 * unbind. The watcher and both listener views are held here because unbind needs those same
 * instances to detach them. unbind may run only once; a second call throws.
 */
package io.intrepid.sonde.nova_athena.screens.forgotpassword.confirmforgot;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;

import io.sonde.R;

public class ConfirmForgotPasswordFragment_ViewBinding implements Unbinder {
  private ConfirmForgotPasswordFragment target;

  private View verificationCodeView;

  private TextWatcher verificationCodeTextWatcher;

  private View resetButtonView;

  public ConfirmForgotPasswordFragment_ViewBinding(final ConfirmForgotPasswordFragment target,
      View source) {
    this.target = target;

    View view;
    target.newPasswordInputLayout = butterknife.c.c_2.b(source, R.id.new_password_input_layout, "field 'newPasswordInputLayout'", TextInputLayout.class);
    target.edtNewPassword = butterknife.c.c_2.b(source, R.id.edit_text_new_password, "field 'edtNewPassword'", EditText.class);
    target.verificationCodeInputLayout = butterknife.c.c_2.b(source, R.id.verification_code_input_layout, "field 'verificationCodeInputLayout'", TextInputLayout.class);
    // The verification-code view is fetched once and serves both the field and the watcher, so the
    // field and the listener refer to the same EditText.
    view = butterknife.c.c_2.a(source, R.id.edit_text_verification_code, "field 'edtVerificationCode' and method 'onPasswordCodeTextChange'");
    target.edtVerificationCode = butterknife.c.c_2.a(view, R.id.edit_text_verification_code, "field 'edtVerificationCode'", EditText.class);
    verificationCodeView = view;
    // Only onTextChanged forwards. It runs on every edit, including programmatic setText, so the
    // empty-field error updates live. The other two callbacks are required by TextWatcher and do
    // nothing.
    verificationCodeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onPasswordCodeTextChange();
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(verificationCodeTextWatcher);
    target.loadingAnimation = butterknife.c.c_2.b(source, R.id.loading_animation, "field 'loadingAnimation'", FrameLayout.class);
    target.confirmPasswordTextInputLayout = butterknife.c.c_2.b(source, R.id.confirm_password_input_layout, "field 'confirmPasswordTextInputLayout'", TextInputLayout.class);
    target.edtConfirmPassword = butterknife.c.c_2.b(source, R.id.edit_text_confirm_password, "field 'edtConfirmPassword'", EditText.class);
    // The reset button is not stored on the fragment; only this binding keeps it, so that its
    // listener can be cleared later.
    view = butterknife.c.c_2.a(source, R.id.button_reset_password, "method 'onResetButtonClicked'");
    resetButtonView = view;
    view.setOnClickListener(new butterknife.c.b() {
      @Override
      public void a(View clickedView) {
        target.onResetButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local lets the field be nulled first, so a repeated unbind hits the
    // exception instead of clearing twice.
    ConfirmForgotPasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, the fragment's view fields are null; a later call such as onChanged or
    // showFieldError would throw NullPointerException.
    target.newPasswordInputLayout = null;
    target.edtNewPassword = null;
    target.verificationCodeInputLayout = null;
    target.edtVerificationCode = null;
    target.loadingAnimation = null;
    target.confirmPasswordTextInputLayout = null;
    target.edtConfirmPassword = null;

    ((TextView) verificationCodeView).removeTextChangedListener(verificationCodeTextWatcher);
    // The watcher is dropped after it is removed from the view, so later edits to that view no
    // longer call into the fragment.
    verificationCodeTextWatcher = null;
    verificationCodeView = null;

    resetButtonView.setOnClickListener(null);
    resetButtonView = null;
  }
}
