/*
 * Binds the views of WeeklyTrendsFragment's trends layout to the fragment's fields by id. It also
 * wires three click handlers: the date label to onClickDateTextView, the next arrow to
 * onNextClicked and the previous arrow to onPreviousClicked. The constructor does every lookup at
 * once, and unbind later clears each field and listener. The binder holds the three clickable
 * views itself, so it can detach their listeners after the fragment's fields are gone.
 */
package io.intrepid.sonde.nova_athena.screens.history.trends.weekly;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.CandleStickChart;

import io.sonde.R;

public class WeeklyTrendsFragment_ViewBinding implements Unbinder {
  private WeeklyTrendsFragment target;

  /**
   * The three clickable views are kept here so unbind can remove their listeners, even though the
   * fragment's own fields for them are already null by then.
   */
  private View dateTextView;

  private View nextView;

  private View previousView;

  /**
   * target is final because each anonymous click listener captures it in order to call the
   * fragment's handler.
   */
  public WeeklyTrendsFragment_ViewBinding(final WeeklyTrendsFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.b(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.candleStickChart = Utils.b(source, R.id.candle_stick_chart, "field 'candleStickChart'", CandleStickChart.class);
    target.cardView = Utils.b(source, R.id.card_view, "field 'cardView'", CardView.class);
    target.candleChartEmptyTextView = Utils.b(source, R.id.candle_chart_empty_text_view, "field 'candleChartEmptyTextView'", TextView.class);
    target.loadingAnimation = Utils.b(source, R.id.loading_animation, "field 'loadingAnimation'", FrameLayout.class);
    target.scrollView = Utils.b(source, R.id.result_scroll_view, "field 'scrollView'", ScrollView.class);
    target.minMaxRelativeLayout = Utils.b(source, R.id.min_max_layout, "field 'minMaxRelativeLayout'", RelativeLayout.class);
    // Views that carry a click handler are fetched once with findRequiredView, then typed into the
    // fragment field and given a listener. The same local view variable is reused for all three.
    view = Utils.findRequiredView(source, R.id.date_text_view, "field 'weekTitleTextView' and method 'onClickDateTextView'");
    target.weekTitleTextView = Utils.a(view, R.id.date_text_view, "field 'weekTitleTextView'", TextView.class);
    dateTextView = view;
    // Each DebouncingOnClickListener forwards doClick to one fragment method and ignores the
    // clicked view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDateTextView();
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'nextImageView' and method 'onNextClicked'");
    target.nextImageView = Utils.a(view, R.id.next, "field 'nextImageView'", ImageView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.previous, "field 'previousImageView' and method 'onPreviousClicked'");
    target.previousImageView = Utils.a(view, R.id.previous, "field 'previousImageView'", ImageView.class);
    previousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviousClicked();
      }
    });
    target.minNumberTextView = Utils.b(source, R.id.min_number, "field 'minNumberTextView'", TextView.class);
    target.maxNumberTextView = Utils.b(source, R.id.max_number, "field 'maxNumberTextView'", TextView.class);
    target.selectedTimeTextView = Utils.b(source, R.id.date, "field 'selectedTimeTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    WeeklyTrendsFragment target = this.target;
    // Calling unbind twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.candleStickChart = null;
    target.cardView = null;
    target.candleChartEmptyTextView = null;
    target.loadingAnimation = null;
    target.scrollView = null;
    target.minMaxRelativeLayout = null;
    target.weekTitleTextView = null;
    target.nextImageView = null;
    target.previousImageView = null;
    target.minNumberTextView = null;
    target.maxNumberTextView = null;
    target.selectedTimeTextView = null;

    // Removing the listeners stops a click after unbinding from reaching the fragment through the
    // captured target.
    dateTextView.setOnClickListener(null);
    dateTextView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    previousView.setOnClickListener(null);
    previousView = null;
  }
}
