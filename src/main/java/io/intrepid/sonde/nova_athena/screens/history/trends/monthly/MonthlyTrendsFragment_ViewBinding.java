/*
 * Connects MonthlyTrendsFragment's fields to views in its inflated layout: the constructor looks
 * up each id in source, checks its type and assigns it, and hooks three views to click handlers on
 * the fragment. unbind undoes every step, nulling the fields and removing the click listeners, and
 * may run only once per binding.
 */
package io.intrepid.sonde.nova_athena.screens.history.trends.monthly;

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

public class MonthlyTrendsFragment_ViewBinding implements Unbinder {
  private MonthlyTrendsFragment target;

  /**
   * Kept only so unbind can remove the click listener set on this view; nextView and previousView
   * below serve the same purpose.
   */
  private View monthTitleView;

  private View nextView;

  private View previousView;

  public MonthlyTrendsFragment_ViewBinding(final MonthlyTrendsFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is absent from source or the view is not the
    // given class; the quoted text names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.candleStickChart = Utils.findRequiredViewAsType(source, R.id.candle_stick_chart, "field 'candleStickChart'", CandleStickChart.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
    target.candleChartEmptyTextView = Utils.findRequiredViewAsType(source, R.id.candle_chart_empty_text_view, "field 'candleChartEmptyTextView'", TextView.class);
    target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.loading_animation, "field 'loadingAnimation'", FrameLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.result_scroll_view, "field 'scrollView'", ScrollView.class);
    target.minMaxRelativeLayout = Utils.findRequiredViewAsType(source, R.id.min_max_layout, "field 'minMaxRelativeLayout'", RelativeLayout.class);
    // date_text_view is both the month title field and the tap target that opens the date picker,
    // so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.date_text_view, "field 'monthTitleTextView' and method 'onClickDateTextView'");
    target.monthTitleTextView = Utils.castView(view, R.id.date_text_view, "field 'monthTitleTextView'", TextView.class);
    monthTitleView = view;
    // ButterKnife's debouncing listener ignores a click that follows another before the UI has
    // moved on, so a quick double tap opens the picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDateTextView();
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'nextImageView' and method 'onNextClicked'");
    target.nextImageView = Utils.castView(view, R.id.next, "field 'nextImageView'", ImageView.class);
    nextView = view;
    // The next arrow calls onNextClicked, which asks the presenter to step forward one month.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.previous, "field 'previousImageView' and method 'onPreviousClicked'");
    target.previousImageView = Utils.castView(view, R.id.previous, "field 'previousImageView'", ImageView.class);
    previousView = view;
    // The previous arrow calls onPreviousClicked for one month back.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviousClicked();
      }
    });
    target.minNumberTextView = Utils.findRequiredViewAsType(source, R.id.min_number, "field 'minNumberTextView'", TextView.class);
    target.maxNumberTextView = Utils.findRequiredViewAsType(source, R.id.max_number, "field 'maxNumberTextView'", TextView.class);
    // R.id.date is a separate view from date_text_view; showMonthTitle writes the same text into
    // both.
    target.selectedTimeTextView = Utils.findRequiredViewAsType(source, R.id.date, "field 'selectedTimeTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    MonthlyTrendsFragment target = this.target;
    // Clearing target first makes a second call fail here rather than on the already nulled views
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.candleStickChart = null;
    target.cardView = null;
    target.candleChartEmptyTextView = null;
    target.loadingAnimation = null;
    target.scrollView = null;
    target.minMaxRelativeLayout = null;
    target.monthTitleTextView = null;
    target.nextImageView = null;
    target.previousImageView = null;
    target.minNumberTextView = null;
    target.maxNumberTextView = null;
    target.selectedTimeTextView = null;

    // Removing the listeners stops the views from holding the anonymous handlers, each of which
    // refers to the fragment.
    monthTitleView.setOnClickListener(null);
    monthTitleView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    previousView.setOnClickListener(null);
    previousView = null;
  }
}
