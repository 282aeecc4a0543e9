/*
 * Fills the five TextView fields of a WeeklyTrendsAdapter.ViewHolder from the row view by id in
 * the constructor, and clears them again in unbind. The holder passed in is kept so that unbind
 * knows which fields to reset.
 */
package io.intrepid.sonde.nova_athena.screens.history.trends.weekly;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.sonde.R;

public class WeeklyTrendsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WeeklyTrendsAdapter.ViewHolder target;

  public WeeklyTrendsAdapter$ViewHolder_ViewBinding(WeeklyTrendsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.month = Utils.b(source, R.id.month, "field 'month'", TextView.class);
    target.day = Utils.b(source, R.id.day, "field 'day'", TextView.class);
    target.label = Utils.b(source, R.id.label, "field 'label'", TextView.class);
    target.activities = Utils.b(source, R.id.activities, "field 'activities'", TextView.class);
    target.score = Utils.b(source, R.id.score, "field 'score'", TextView.class);
  }

  @Override
  public void unbind() {
    WeeklyTrendsAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.month = null;
    target.day = null;
    target.label = null;
    target.activities = null;
    target.score = null;
  }
}
