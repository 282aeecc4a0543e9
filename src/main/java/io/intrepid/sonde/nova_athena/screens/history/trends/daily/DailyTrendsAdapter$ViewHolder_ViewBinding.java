/*
 * Fills the label, time and score fields of a DailyTrendsAdapter row holder from its item view by
 * resource id. a() nulls the same three fields and can run only once per binding.
 */
package io.intrepid.sonde.nova_athena.screens.history.trends.daily;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.c.c_2;

import io.sonde.R;

public class DailyTrendsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DailyTrendsAdapter.ViewHolder target;

  public DailyTrendsAdapter$ViewHolder_ViewBinding(DailyTrendsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.label = c_2.b(source, R.id.label, "field 'label'", TextView.class);
    target.time = c_2.b(source, R.id.time, "field 'time'", TextView.class);
    target.score = c_2.b(source, R.id.score, "field 'score'", TextView.class);
  }

  @Override
  public void a() {
    DailyTrendsAdapter.ViewHolder target = this.target;
    // A second call finds target already cleared and throws instead of nulling again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.label = null;
    target.time = null;
    target.score = null;
  }
}
