/*
 * Finds the five text views of one trends row inside the inflated row view and stores them in the
 * row holder's fields. unbind later nulls those fields so the holder stops referring to the views.
 */
package io.intrepid.sonde.nova_athena.screens.history.trends.monthly;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.sonde.R;

public class MonthlyTrendsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MonthlyTrendsAdapter.ViewHolder target;

  public MonthlyTrendsAdapter$ViewHolder_ViewBinding(MonthlyTrendsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not a
    // TextView; the quoted text names the field in that error.
    target.month = Utils.findRequiredViewAsType(source, R.id.month, "field 'month'", TextView.class);
    target.week = Utils.findRequiredViewAsType(source, R.id.week, "field 'week'", TextView.class);
    target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", TextView.class);
    target.activities = Utils.findRequiredViewAsType(source, R.id.activities, "field 'activities'", TextView.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
  }

  @Override
  public void unbind() {
    MonthlyTrendsAdapter.ViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind fails here and each binding can be
    // cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.month = null;
    target.week = null;
    target.label = null;
    target.activities = null;
    target.score = null;
  }
}
