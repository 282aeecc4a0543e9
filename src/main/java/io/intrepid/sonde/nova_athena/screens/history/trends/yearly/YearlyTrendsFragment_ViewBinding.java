/*
 * Connects the yearly trends fragment's annotated fields to views in its layout. It also attaches
 * click listeners to the date title and to the next and previous arrows, each forwarding to the
 * matching fragment method. The three clickable views are kept in fields so unbind can detach
 * their listeners. unbind also sets every bound field to null and may run only once.
 */
package io.intrepid.sonde.nova_athena.screens.history.trends.yearly;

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

public class YearlyTrendsFragment_ViewBinding implements Unbinder {
  private YearlyTrendsFragment target;

  /**
   * Held only so unbind can remove this view's click listener and then drop the reference.
   */
  private View viewDateTextView;

  private View viewNext;

  private View viewPrevious;

  public YearlyTrendsFragment_ViewBinding(final YearlyTrendsFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.b(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.candleStickChart = Utils.b(source, R.id.candle_stick_chart, "field 'candleStickChart'", CandleStickChart.class);
    target.cardView = Utils.b(source, R.id.card_view, "field 'cardView'", CardView.class);
    target.candleChartEmptyTextView = Utils.b(source, R.id.candle_chart_empty_text_view, "field 'candleChartEmptyTextView'", TextView.class);
    target.loadingAnimation = Utils.b(source, R.id.loading_animation, "field 'loadingAnimation'", FrameLayout.class);
    target.scrollView = Utils.b(source, R.id.result_scroll_view, "field 'scrollView'", ScrollView.class);
    target.minMaxRelativeLayout = Utils.b(source, R.id.min_max_layout, "field 'minMaxRelativeLayout'", RelativeLayout.class);
    // The view fetched here is used twice: it is passed on to fill yearTitleTextView and it
    // receives the click listener.
    view = Utils.a(source, R.id.date_text_view, "field 'yearTitleTextView' and method 'onClickDateTextView'");
    target.yearTitleTextView = Utils.a(view, R.id.date_text_view, "field 'yearTitleTextView'", TextView.class);
    viewDateTextView = view;
    // DebouncingOnClickListener filters rapid repeated clicks, and doClick forwards each accepted
    // click to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The listener captures the final target parameter, which is why unbind must detach it.
        target.onClickDateTextView();
      }
    });
    view = Utils.a(source, R.id.next, "field 'nextImageView' and method 'onNextClicked'");
    target.nextImageView = Utils.a(view, R.id.next, "field 'nextImageView'", ImageView.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextClicked();
      }
    });
    view = Utils.a(source, R.id.previous, "field 'previousImageView' and method 'onPreviousClicked'");
    target.previousImageView = Utils.a(view, R.id.previous, "field 'previousImageView'", ImageView.class);
    viewPrevious = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPreviousClicked();
      }
    });
    target.minNumberTextView = Utils.b(source, R.id.min_number, "field 'minNumberTextView'", TextView.class);
    target.maxNumberTextView = Utils.b(source, R.id.max_number, "field 'maxNumberTextView'", TextView.class);
    target.selectedTimeTextView = Utils.b(source, R.id.date, "field 'selectedTimeTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    YearlyTrendsFragment target = this.target;
    // A second unbind fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.candleStickChart = null;
    target.cardView = null;
    target.candleChartEmptyTextView = null;
    // In the fragment, onViewCreated replaced this field with the activity's overlay, so nulling
    // it here drops that reference as well.
    target.loadingAnimation = null;
    target.scrollView = null;
    target.minMaxRelativeLayout = null;
    target.yearTitleTextView = null;
    target.nextImageView = null;
    target.previousImageView = null;
    target.minNumberTextView = null;
    target.maxNumberTextView = null;
    target.selectedTimeTextView = null;

    // Each anonymous listener captures the fragment. Clearing the listeners keeps the views from
    // holding the fragment after unbind.
    viewDateTextView.setOnClickListener(null);
    viewDateTextView = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewPrevious.setOnClickListener(null);
    viewPrevious = null;
  }
}
