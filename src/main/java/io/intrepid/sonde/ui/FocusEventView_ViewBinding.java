/*
 * Binds and clears the prompt text field of a FocusEventView; unbind works once, since it nulls
 * the target and a second call throws.
 */
package io.intrepid.sonde.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.sonde.R;

public class FocusEventView_ViewBinding<T extends FocusEventView> implements Unbinder {
  private T target;

  public FocusEventView_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the inflated layout has no TextView with the prompt id.
    target.promptTextView = Utils.findRequiredViewAsType(source, R.id.prompt, "field 'promptTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.promptTextView = null;
  }
}
