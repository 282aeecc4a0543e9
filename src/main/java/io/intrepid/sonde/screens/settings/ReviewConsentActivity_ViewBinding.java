/*
 * Binds ReviewConsentActivity's root layout and makes the back icon call onBackButtonPressed;
 * unbind reverses both.
 */
package io.intrepid.sonde.screens.settings;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.sonde.R;

public class ReviewConsentActivity_ViewBinding implements Unbinder {
  private ReviewConsentActivity target;

  private View viewBackIcon;

  public ReviewConsentActivity_ViewBinding(final ReviewConsentActivity target, View source) {
    this.target = target;

    View view;
    target.rootView = Utils.b(source, R.id.root, "field 'rootView'", RelativeLayout.class);
    // The back icon is not a field, so viewBackIcon is the only handle unbind has for detaching
    // its listener.
    view = Utils.a(source, R.id.back_icon, "method 'onBackButtonPressed'");
    viewBackIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackButtonPressed();
      }
    });
  }

  @Override
  public void unbind() {
    ReviewConsentActivity target = this.target;
    // Throws on a second unbind because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;

    viewBackIcon.setOnClickListener(null);
    viewBackIcon = null;
  }
}
