/*
 * ButterKnife binding that fills NavigationActivity's progress text view from the inflated layout
 * and clears it again on unbind.
 */
package io.intrepid.sonde.nova_athena.screens.navigation;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.sonde.R;

public class NavigationActivity_ViewBinding implements Unbinder {
  private NavigationActivity target;

  public NavigationActivity_ViewBinding(NavigationActivity target, View source) {
    this.target = target;

    // Throws if remaining_text_view is missing from the layout or is not a TextView.
    target.remainingActivityTextView = Utils.findRequiredViewAsType(source, R.id.remaining_text_view, "field 'remainingActivityTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    NavigationActivity target = this.target;
    // A second unbind fails here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.remainingActivityTextView = null;
  }
}
