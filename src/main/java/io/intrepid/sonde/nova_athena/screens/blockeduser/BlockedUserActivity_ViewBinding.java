/*
 * Butter Knife binding that wires the button_ok view to onOkButtonClick and detaches it again on
 * unbind.
 */
package io.intrepid.sonde.nova_athena.screens.blockeduser;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.sonde.R;

public class BlockedUserActivity_ViewBinding implements Unbinder {
  private BlockedUserActivity target;

  private View okButton;

  public BlockedUserActivity_ViewBinding(final BlockedUserActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_ok, "method 'onOkButtonClick'");
    okButton = view;
    // The debouncing listener drops a tap that arrives before the previous one has been handled,
    // so a quick double tap calls onOkButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Unbinding twice throws. Removing the listener stops the button from calling into the
    // released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    okButton.setOnClickListener(null);
    okButton = null;
  }
}
