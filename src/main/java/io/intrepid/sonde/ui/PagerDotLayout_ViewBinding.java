package io.intrepid.sonde.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.sonde.R;

public class PagerDotLayout_ViewBinding<T extends PagerDotLayout> implements Unbinder {
  private T target;

  public PagerDotLayout_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if single_pager_dot lacks pager_dot or it is not an ImageView.
    target.pagerDot = Utils.findRequiredViewAsType(source, R.id.pager_dot, "field 'pagerDot'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws since target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pagerDot = null;
  }
}
