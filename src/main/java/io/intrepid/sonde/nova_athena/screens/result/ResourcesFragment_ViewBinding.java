/*
 * Connects the fragment's fields to views in its inflated layout and routes show-all taps to
 * onViewClicked through a debouncing listener. Each lookup fails when its id is missing, naming
 * the field in the message. unbind clears every bound field and the listener, and calling it a
 * second time throws IllegalStateException.
 */
package io.intrepid.sonde.nova_athena.screens.result;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.sonde.R;

public class ResourcesFragment_ViewBinding implements Unbinder {
  private ResourcesFragment target;

  /**
   * Kept so unbind can still detach the click listener after the fragment's own field has been
   * cleared.
   */
  private View showAllView;

  public ResourcesFragment_ViewBinding(final ResourcesFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.show_all, "field 'showAll' and method 'onViewClicked'");
    target.showAll = Utils.castView(view, R.id.show_all, "field 'showAll'",
        TextView.class);
    showAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.resultsRecyclerView = Utils.findRequiredViewAsType(source, R.id.results_recycler_view, "field 'resultsRecyclerView'", RecyclerView.class);
    target.providerRecyclerView = Utils.findRequiredViewAsType(source, R.id.provider_recycler_view, "field 'providerRecyclerView'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    ResourcesFragment target = this.target;
    // Nulling target before clearing anything makes a repeated unbind fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showAll = null;
    target.resultsRecyclerView = null;
    target.providerRecyclerView = null;
    target.scrollView = null;

    showAllView.setOnClickListener(null);
    showAllView = null;
  }
}
