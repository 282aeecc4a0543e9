/*
 * Connects the activity's back icon to onBackButtonClicked through a click listener, and removes
 * that listener on unbind.
 */
package io.intrepid.sonde.nova_athena.screens.forgotpassword;

import android.view.View;

import butterknife.Unbinder;

import io.sonde.R;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  private ForgotPasswordActivity target;

  private View backIconView;

  public ForgotPasswordActivity_ViewBinding(final ForgotPasswordActivity target, View source) {
    this.target = target;

    View view;
    view = butterknife.c.c_2.a(source, R.id.back_icon, "method 'onBackButtonClicked'");
    backIconView = view;
    view.setOnClickListener(new butterknife.c.b() {
      @Override
      public void a(View clickedView) {
        target.onBackButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws; target is cleared first and the listener is removed, so the view no
    // longer calls into the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
