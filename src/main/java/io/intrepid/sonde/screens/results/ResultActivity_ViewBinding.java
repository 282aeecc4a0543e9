/*
 * Links ResultActivity to its layout. The navigation layout is found, typed as
 * SimpleNavigationLayout and wired so its clicks call navigateToHome, and the result RecyclerView
 * is looked up. unbind nulls both fields, removes the listener, and throws if run a second time.
 */
package io.intrepid.sonde.screens.results;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.intrepid.sonde.ui.SimpleNavigationLayout;
import io.sonde.R;

public class ResultActivity_ViewBinding implements Unbinder {
  private ResultActivity target;

  private View navigationLayoutView;

  public ResultActivity_ViewBinding(final ResultActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, so the view is fetched untyped and
    // cast afterwards.
    view = Utils.findRequiredView(source, R.id.nav_layout, "field 'navigationLayout' and method 'navigateToHome'");
    target.navigationLayout = Utils.castView(view, R.id.nav_layout, "field 'navigationLayout'", SimpleNavigationLayout.class);
    navigationLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigateToHome();
      }
    });
    target.resultView = Utils.findRequiredViewAsType(source, R.id.result_view, "field 'resultView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationLayout = null;
    target.resultView = null;

    navigationLayoutView.setOnClickListener(null);
    navigationLayoutView = null;
  }
}
