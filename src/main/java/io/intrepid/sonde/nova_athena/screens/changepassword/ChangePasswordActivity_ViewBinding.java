/*
 * Connects the activity's fields and handlers to the views under a given root view. The
 * constructor looks up each view by id, casts it and stores it in the activity. It puts a
 * TextWatcher on each of the three edit texts and debounced click listeners on save and back. It
 * keeps its own references to these views and listeners so that unbind can detach exactly those
 * instances. unbind clears everything and may run only once.
 */
package io.intrepid.sonde.nova_athena.screens.changepassword;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import io.sonde.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null target means the bindings are already
   * cleared.
   */
  private ChangePasswordActivity target;

  /**
   * Each view is kept together with the listener added to it, because removing a TextWatcher needs
   * the same instance.
   */
  private View oldPasswordView;
  private TextWatcher oldPasswordWatcher;
  private View newPasswordView;
  private TextWatcher newPasswordWatcher;
  private View confirmPasswordView;
  private TextWatcher confirmPasswordWatcher;
  private View saveButtonView;
  private View backButtonView;

  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View source) {
    this.target = target;

    // The description string names the field (and the method, where there is one) in Butter
    // Knife's error when the id is missing or the view has the wrong type.
    target.oldPasswordTextInputLayout = Utils.findRequiredViewAsType(source, R.id.old_password_text_input_layout, "field 'oldPasswordTextInputLayout'", TextInputLayout.class);
    // Fetched once as a plain View because the same view both fills the field and receives the
    // watcher.
    View view = Utils.findRequiredView(source, R.id.old_password_edit_text, "field 'oldPasswordEditText' and method 'onOldPasswordChanged'");
    target.oldPasswordEditText = Utils.castView(view, R.id.old_password_edit_text, "field 'oldPasswordEditText'", EditText.class);
    oldPasswordView = view;
    oldPasswordWatcher = new TextWatcher() {
      // Android calls onTextChanged after the new characters are in place, so the activity reads
      // the updated text from the field.
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onOldPasswordChanged();
      }

      // The other two callbacks are empty; TextWatcher requires them.
      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(oldPasswordWatcher);
    // The new-password field follows the same pattern as the old one, with its own watcher.
    target.newPasswordTextInputLayout = Utils.findRequiredViewAsType(source, R.id.new_password_text_input_layout, "field 'newPasswordTextInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.new_password_edit_text, "field 'newPasswordEditText' and method 'onNewPasswordChanged'");
    target.newPasswordEditText = Utils.castView(view, R.id.new_password_edit_text, "field 'newPasswordEditText'", EditText.class);
    newPasswordView = view;
    newPasswordWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onNewPasswordChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(newPasswordWatcher);
    // The confirm field follows the same pattern, calling onConfirmPasswordChanged.
    target.confirmPasswordTextInputLayout = Utils.findRequiredViewAsType(source, R.id.confirm_password_text_input_layout, "field 'confirmPasswordTextInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.confirm_password_edit_text, "field 'confirmPasswordEditText' and method 'onConfirmPasswordChanged'");
    target.confirmPasswordEditText = Utils.castView(view, R.id.confirm_password_edit_text, "field 'confirmPasswordEditText'", EditText.class);
    confirmPasswordView = view;
    confirmPasswordWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onConfirmPasswordChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(confirmPasswordWatcher);
    view = Utils.findRequiredView(source, R.id.save_button, "field 'saveButton' and method 'onTermsAndConditionsClicked'");
    target.saveButton = Utils.castView(view, R.id.save_button, "field 'saveButton'", Button.class);
    saveButtonView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTermsAndConditionsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_icon, "field 'backButton' and method 'onBackButtonClicked'");
    target.backButton = Utils.castView(view, R.id.back_icon, "field 'backButton'", ImageView.class);
    backButtonView = view;
    // Back uses the same debouncing, which stops finish() being requested twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackButtonClicked();
      }
    });
    // Bound only as a field with no listener, so unbind has only the field to clear.
    target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.loading_animation, "field 'loadingAnimation'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so this binding no longer holds the activity.
    this.target = null;

    // The activity's view fields are nulled, so using them after unbind throws a
    // NullPointerException.
    target.oldPasswordTextInputLayout = null;
    target.oldPasswordEditText = null;
    target.newPasswordTextInputLayout = null;
    target.newPasswordEditText = null;
    target.confirmPasswordTextInputLayout = null;
    target.confirmPasswordEditText = null;
    target.saveButton = null;
    target.backButton = null;
    target.loadingAnimation = null;

    ((TextView) oldPasswordView).removeTextChangedListener(oldPasswordWatcher);
    // Each watcher is removed from its view before either reference is dropped.
    oldPasswordWatcher = null;
    oldPasswordView = null;
    ((TextView) newPasswordView).removeTextChangedListener(newPasswordWatcher);
    newPasswordWatcher = null;
    newPasswordView = null;
    ((TextView) confirmPasswordView).removeTextChangedListener(confirmPasswordWatcher);
    confirmPasswordWatcher = null;
    confirmPasswordView = null;
    // Replacing the click listeners with null releases the anonymous listeners, which hold this
    // binding.
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
