/*
 * Connects AddTokenActivity's bound fields and callbacks to views under the given root view, and
 * later undoes that. The constructor assigns backButton, tokenEditText, saveButton and
 * loadingAnimation, puts click listeners on the back icon and the save button, and adds a text
 * watcher to the edit text, each forwarding to the matching Activity method. It keeps the views
 * that carry listeners so unbind can detach them. unbind may run only once; a second call throws
 * IllegalStateException.
 */
package io.intrepid.sonde.nova_athena.screens.addtoken;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.c.b;
import butterknife.c.c_2;

import io.sonde.R;

public class AddTokenActivity_ViewBinding implements Unbinder {
  private AddTokenActivity target;

  /**
   * Kept so unbind can remove the listener after the Activity's own fields have been cleared.
   */
  private View backButtonView;

  private View tokenEditTextView;

  /**
   * Kept because removeTextChangedListener needs the same instance that was added.
   */
  private TextWatcher tokenEditTextWatcher;

  private View saveButtonView;

  public AddTokenActivity_ViewBinding(final AddTokenActivity target, View source) {
    this.target = target;

    View view;
    view = c_2.a(source, R.id.back_icon, "field 'backButton' and method 'onBackButtonClicked'");
    target.backButton = c_2.a(view, R.id.back_icon, "field 'backButton'", ImageView.class);
    backButtonView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.onBackButtonClicked();
      }
    });
    view = c_2.a(source, R.id.add_token_edit_text, "field 'tokenEditText' and method 'onTokenEditTextChange'");
    target.tokenEditText = c_2.a(view, R.id.add_token_edit_text, "field 'tokenEditText'", EditText.class);
    tokenEditTextView = view;
    tokenEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTokenEditTextChange();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(tokenEditTextWatcher);
    view = c_2.a(source, R.id.save_button, "field 'saveButton' and method 'onSaveButtonClicked'");
    target.saveButton = c_2.a(view, R.id.save_button, "field 'saveButton'", Button.class);
    saveButtonView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.onSaveButtonClicked();
      }
    });
    target.loadingAnimation = c_2.b(source, R.id.loading_animation, "field 'loadingAnimation'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AddTokenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before anything else so a repeated unbind hits the guard above.
    this.target = null;

    target.backButton = null;
    target.tokenEditText = null;
    target.saveButton = null;
    target.loadingAnimation = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
    ((TextView) tokenEditTextView).removeTextChangedListener(tokenEditTextWatcher);
    tokenEditTextWatcher = null;
    tokenEditTextView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
