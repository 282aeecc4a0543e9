/*
 * Wires YesNoTokenActivity to views under the given root view. The message and loadingAnimation
 * fields are assigned, and the yes button and the no text get click listeners that forward to
 * onYesClicked and onNoClicked. The clickable views are kept only so unbind can remove their
 * listeners. unbind clears everything and throws IllegalStateException if called twice.
 */
package io.intrepid.sonde.nova_athena.screens.addtoken;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.c.b;
import butterknife.c.c_2;

import io.sonde.R;

public class YesNoTokenActivity_ViewBinding implements Unbinder {
  private YesNoTokenActivity target;

  private View yesButtonView;

  private View noTextView;

  public YesNoTokenActivity_ViewBinding(final YesNoTokenActivity target, View source) {
    this.target = target;

    View view;
    target.message = c_2.b(source, R.id.message, "field 'message'", TextView.class);
    target.loadingAnimation = c_2.b(source, R.id.loading_animation, "field 'loadingAnimation'", FrameLayout.class);
    // The yes button is not stored on the Activity; only its listener is needed.
    view = c_2.a(source, R.id.yes_button, "method 'onYesClicked'");
    yesButtonView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.onYesClicked();
      }
    });
    view = c_2.a(source, R.id.no_text, "method 'onNoClicked'");
    noTextView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.onNoClicked();
      }
    });
  }

  @Override
  public void unbind() {
    YesNoTokenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.message = null;
    target.loadingAnimation = null;

    yesButtonView.setOnClickListener(null);
    yesButtonView = null;
    noTextView.setOnClickListener(null);
    noTextView = null;
  }
}
