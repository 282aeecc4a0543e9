/*
 * Copies the panel and primary text views from a source view into an AbstractNavigationLayout's
 * fields, and clears them again on unbind; ProgressNavigationLayout's binding extends it.
 */
package io.intrepid.sonde.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.sonde.R;

public class AbstractNavigationLayout_ViewBinding<T extends AbstractNavigationLayout> implements Unbinder {
  private T target;

  public AbstractNavigationLayout_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when no view with the id exists under source, and the message names the
    // field.
    target.panelLayout = Utils.findRequiredView(source, R.id.panel_layout, "field 'panelLayout'");
    target.primaryTextView = Utils.findRequiredViewAsType(source, R.id.primary_text, "field 'primaryTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.panelLayout = null;
    target.primaryTextView = null;
  }
}
