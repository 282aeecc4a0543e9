/*
 * Binds the activity's remaining-count text view. The constructor finds it in source and stores it
 * on the target, and unbind clears that reference.
 */
package io.intrepid.sonde.nova_athena.screens.notificationnavigation;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.sonde.R;

public class NotificationNavigationActivity_ViewBinding implements Unbinder {
  private NotificationNavigationActivity target;

  public NotificationNavigationActivity_ViewBinding(NotificationNavigationActivity target, View source) {
    this.target = target;

    // Fails if the id is missing from source or the view is not a TextView.
    target.remainingActivityTextView = Utils.findRequiredViewAsType(source, R.id.remaining_text_view, "field 'remainingActivityTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    NotificationNavigationActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.remainingActivityTextView = null;
  }
}
