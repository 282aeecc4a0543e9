/*
 * Connects ResourceActivity to its layout. The constructor looks up the root view and the back
 * icon and wires the icon's clicks to onBackButtonClicked. unbind releases both, so the binding no
 * longer references the activity or its views, and it may run only once per binding.
 */
package io.intrepid.sonde.screens.resources;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.sonde.R;

public class ResourceActivity_ViewBinding implements Unbinder {
  private ResourceActivity target;

  private View backIconView;

  public ResourceActivity_ViewBinding(final ResourceActivity target, View source) {
    this.target = target;

    View view;
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackButtonClicked'");
    backIconView = view;
    // The debouncing listener drops clicks that follow too quickly after one already handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ResourceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;

    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
