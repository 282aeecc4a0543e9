/*
 * Attaches the four text fields of a yearly trends row holder to the views under a given root, and
 * clears them on unbind so the holder stops referring to its views.
 */
package io.intrepid.sonde.nova_athena.screens.history.trends.yearly;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.sonde.R;

public class YearlyTrendsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private YearlyTrendsAdapter.ViewHolder target;

  public YearlyTrendsAdapter$ViewHolder_ViewBinding(YearlyTrendsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.month = Utils.b(source, R.id.month, "field 'month'", TextView.class);
    target.label = Utils.b(source, R.id.label, "field 'label'", TextView.class);
    target.score = Utils.b(source, R.id.score, "field 'score'", TextView.class);
    target.activities = Utils.b(source, R.id.activities, "field 'activities'", TextView.class);
  }

  @Override
  public void unbind() {
    YearlyTrendsAdapter.ViewHolder target = this.target;
    // The first unbind sets target to null, so a second call fails here; unbind may run at most
    // once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.month = null;
    target.label = null;
    target.score = null;
    target.activities = null;
  }
}
