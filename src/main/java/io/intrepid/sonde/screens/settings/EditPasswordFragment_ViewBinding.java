/*
 * Connects EditPasswordFragment to its layout: the constructor fills every view field, makes the
 * navigation layout's clicks call onUpdatePasswordClicked, and attaches one TextWatcher to each of
 * the three password fields. Each view that has a listener is stored next to its watcher, so
 * unbind can remove exactly the instance it added. unbind clears the fields first and then
 * detaches the listeners.
 */
package io.intrepid.sonde.screens.settings;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import io.intrepid.sonde.ui.SimpleNavigationLayout;
import io.sonde.R;

public class EditPasswordFragment_ViewBinding implements Unbinder {
  private EditPasswordFragment target;

  /**
   * Kept so unbind can clear the click listener after target.navigationLayout is nulled.
   */
  private View viewNavLayout;

  private View viewCurrentPassword;
  /**
   * The watcher instance is retained because removeTextChangedListener needs the same object that
   * was added.
   */
  private TextWatcher currentPasswordWatcher;

  private View viewNewPassword;
  private TextWatcher newPasswordWatcher;

  private View viewReenterPassword;
  private TextWatcher reenterPasswordWatcher;

  public EditPasswordFragment_ViewBinding(EditPasswordFragment target, View source) {
    this.target = target;

    View view;
    target.rootView = Utils.b(source, R.id.frag_root, "field 'rootView'", ViewGroup.class);
    // One nav_layout view is both the navigationLayout field and the update click target.
    view = Utils.a(source, R.id.nav_layout, "field 'navigationLayout' and method 'onUpdatePasswordClicked'");
    target.navigationLayout = Utils.a(view, R.id.nav_layout, "field 'navigationLayout'", SimpleNavigationLayout.class);
    viewNavLayout = view;
    // doClick is the hook that ButterKnife's DebouncingOnClickListener calls for the clicks it
    // lets through.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUpdatePasswordClicked();
      }
    });
    view = Utils.a(source, R.id.edit_password_current, "field 'currentPassword' and method 'onCurrentPasswordChanged'");
    target.currentPassword = Utils.a(view, R.id.edit_password_current, "field 'currentPassword'", EditText.class);
    viewCurrentPassword = view;
    // Only onTextChanged acts. It fires on every edit, including programmatic setText, and the
    // fragment handler reads the whole field text itself, so the arguments go unused.
    currentPasswordWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onCurrentPasswordChanged();
      }

      // Left empty because the fragment only needs to hear that the text changed.
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(currentPasswordWatcher);
    // The surrounding TextInputLayout is bound separately so that field errors can be shown on it.
    target.currentPasswordLayout = Utils.b(source, R.id.edit_password_current_layout, "field 'currentPasswordLayout'", TextInputLayout.class);
    view = Utils.a(source, R.id.edit_password_new, "field 'newPassword' and method 'onNewPasswordChanged'");
    target.newPassword = Utils.a(view, R.id.edit_password_new, "field 'newPassword'", EditText.class);
    viewNewPassword = view;
    // Same pattern as the current-password watcher, reporting to onNewPasswordChanged.
    newPasswordWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onNewPasswordChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(newPasswordWatcher);
    target.newPasswordLayout = Utils.b(source, R.id.edit_password_new_layout, "field 'newPasswordLayout'", TextInputLayout.class);
    // The re-enter field reports to onReenterPasswordChanged, which the fragment forwards to the
    // presenter as the confirm password.
    view = Utils.a(source, R.id.edit_password_reenter, "field 'reenterPassword' and method 'onReenterPasswordChanged'");
    target.reenterPassword = Utils.a(view, R.id.edit_password_reenter, "field 'reenterPassword'", EditText.class);
    viewReenterPassword = view;
    reenterPasswordWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onReenterPasswordChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(reenterPasswordWatcher);
    target.reenterPasswordLayout = Utils.b(source, R.id.edit_password_reenter_layout, "field 'reenterPasswordLayout'", TextInputLayout.class);
    // The loading overlay is a plain field with no listener, so unbind only nulls it.
    target.loadingAnimation = Utils.b(source, R.id.loading_animation, "field 'loadingAnimation'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    EditPasswordFragment target = this.target;
    // target is nulled before anything else, so a second unbind throws here instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.navigationLayout = null;
    target.currentPassword = null;
    target.currentPasswordLayout = null;
    target.newPassword = null;
    target.newPasswordLayout = null;
    target.reenterPassword = null;
    target.reenterPasswordLayout = null;
    target.loadingAnimation = null;

    // Listeners are detached through the stored views because the fragment's fields were just
    // nulled.
    viewNavLayout.setOnClickListener(null);
    viewNavLayout = null;
    ((TextView) viewCurrentPassword).removeTextChangedListener(currentPasswordWatcher);
    // Each watcher is removed before it and its view are dropped.
    currentPasswordWatcher = null;
    viewCurrentPassword = null;
    ((TextView) viewNewPassword).removeTextChangedListener(newPasswordWatcher);
    newPasswordWatcher = null;
    viewNewPassword = null;
    ((TextView) viewReenterPassword).removeTextChangedListener(reenterPasswordWatcher);
    reenterPasswordWatcher = null;
    viewReenterPassword = null;
  }
}
