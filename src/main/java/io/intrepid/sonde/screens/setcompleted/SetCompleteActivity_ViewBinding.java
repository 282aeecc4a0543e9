/*
 * Connects SetCompleteActivity to its layout views: the constructor fills the activity's view
 * fields and attaches a click listener to the navigation layout, and unbind reverses that. The
 * stored viewNavLayout lets unbind detach the listener after the activity's own field has been
 * cleared.
 */
package io.intrepid.sonde.screens.setcompleted;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.intrepid.sonde.ui.SimpleNavigationLayout;
import io.sonde.R;

public class SetCompleteActivity_ViewBinding implements Unbinder {
  private SetCompleteActivity target;

  private View viewNavLayout;

  public SetCompleteActivity_ViewBinding(final SetCompleteActivity target, View source) {
    this.target = target;

    View view;
    // The nav_layout view serves as both the navigationLayout field and the click target for
    // onNextClicked.
    view = Utils.a(source, R.id.nav_layout, "field 'navigationLayout' and method 'onNextClicked'");
    target.navigationLayout = Utils.a(view, R.id.nav_layout, "field 'navigationLayout'", SimpleNavigationLayout.class);
    viewNavLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextClicked();
      }
    });
    target.successDetailText = Utils.b(source, R.id.success_detail_text, "field 'successDetailText'", TextView.class);
  }

  @Override
  public void unbind() {
    SetCompleteActivity target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationLayout = null;
    target.successDetailText = null;

    viewNavLayout.setOnClickListener(null);
    viewNavLayout = null;
  }
}
