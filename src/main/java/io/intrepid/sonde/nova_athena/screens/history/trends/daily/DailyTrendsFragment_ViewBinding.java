/*
 * Assigns views found under a layout root to the fields of a DailyTrendsFragment, forwards clicks
 * on three of them to the fragment's handlers, and undoes all of it when a() runs. The constructor
 * fills every bound field in one pass. It keeps the three clickable views in holder fields so that
 * a() can detach their listeners after the fragment's own fields are nulled. a() may run only once
 * per binding: it clears target first, so a second call throws IllegalStateException. After a()
 * returns, every view field it names on the fragment is null.
 */
package io.intrepid.sonde.nova_athena.screens.history.trends.daily;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.c.b;
import butterknife.c.c_2;

import com.github.mikephil.charting.charts.CandleStickChart;

import io.sonde.R;

public class DailyTrendsFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. It is set to null in a(), and that null is how a() detects a
     * repeated call.
     */
    private DailyTrendsFragment target;

    /**
     * Holds the date view until a(), so its click listener can be removed even after the
     * fragment's dateTextView field has been nulled.
     */
    private View dateTextViewHolder;

    private View nextImageViewHolder;

    private View previousImageViewHolder;

    public DailyTrendsFragment_ViewBinding(final DailyTrendsFragment target, View source) {
        this.target = target;

        target.scrollView = c_2.b(source, R.id.result_scroll_view, "field 'scrollView'", ScrollView.class);
        target.recyclerView = c_2.b(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.candleStickChart = c_2.b(source, R.id.candle_stick_chart, "field 'candleStickChart'", CandleStickChart.class);
        target.minNumberTextView = c_2.b(source, R.id.min_number, "field 'minNumberTextView'", TextView.class);
        target.maxNumberTextView = c_2.b(source, R.id.max_number, "field 'maxNumberTextView'", TextView.class);
        View view;
        view = c_2.a(source, R.id.date_text_view, "field 'dateTextView' and method 'onClickDateTextView'");
        target.dateTextView = c_2.a(view, R.id.date_text_view, "field 'dateTextView'", TextView.class);
        dateTextViewHolder = view;
        view.setOnClickListener(new b() {
            @Override
            public void a(View p0) {
                // The callback uses the final constructor parameter, not this.target, so it would
                // still reach the fragment after a() nulls the field; that is why a() also removes
                // each listener.
                target.onClickDateTextView();
            }
        });
        target.selectedTimeTextView = c_2.b(source, R.id.date, "field 'selectedTimeTextView'", TextView.class);
        // The next and previous arrows follow the same pattern as the date view: the view goes
        // into the fragment field and into a holder, then gets a forwarding click listener.
        view = c_2.a(source, R.id.next, "field 'nextImageView' and method 'onNextClicked'");
        target.nextImageView = c_2.a(view, R.id.next, "field 'nextImageView'", ImageView.class);
        nextImageViewHolder = view;
        view.setOnClickListener(new b() {
            @Override
            public void a(View p0) {
                target.onNextClicked();
            }
        });
        view = c_2.a(source, R.id.previous, "field 'previousImageView' and method 'onPreviousClicked'");
        target.previousImageView = c_2.a(view, R.id.previous, "field 'previousImageView'", ImageView.class);
        previousImageViewHolder = view;
        view.setOnClickListener(new b() {
            @Override
            public void a(View p0) {
                target.onPreviousClicked();
            }
        });
        target.minMaxRelativeLayout = c_2.b(source, R.id.min_max_layout, "field 'minMaxRelativeLayout'", RelativeLayout.class);
        target.cardView = c_2.b(source, R.id.card_view, "field 'cardView'", CardView.class);
        target.candleChartEmptyTextView = c_2.b(source, R.id.candle_chart_empty_text_view, "field 'candleChartEmptyTextView'", TextView.class);
        target.markerMonthTextView = c_2.b(source, R.id.marker_title, "field 'markerMonthTextView'", TextView.class);
        target.markerYearTextView = c_2.b(source, R.id.marker_sub_title, "field 'markerYearTextView'", TextView.class);
        target.markerMinValueTextView = c_2.b(source, R.id.marker_min_value, "field 'markerMinValueTextView'", TextView.class);
        target.markerMaxValueTextView = c_2.b(source, R.id.marker_max_value, "field 'markerMaxValueTextView'", TextView.class);
        target.chartValueMarker = c_2.b(source, R.id.chart_value_marker, "field 'chartValueMarker'", RelativeLayout.class);
    }

    @Override
    public void a() {
        DailyTrendsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared before anything else, so a repeated call fails at the guard instead
        // of re-running the cleanup.
        this.target = null;

        target.scrollView = null;
        target.recyclerView = null;
        target.candleStickChart = null;
        target.minNumberTextView = null;
        target.maxNumberTextView = null;
        target.dateTextView = null;
        target.selectedTimeTextView = null;
        target.nextImageView = null;
        target.previousImageView = null;
        target.minMaxRelativeLayout = null;
        target.cardView = null;
        target.candleChartEmptyTextView = null;
        target.markerMonthTextView = null;
        target.markerYearTextView = null;
        target.markerMinValueTextView = null;
        target.markerMaxValueTextView = null;
        target.chartValueMarker = null;

        // Setting each listener to null removes the view's reference to the anonymous callback,
        // and with it the callback's hold on the fragment.
        dateTextViewHolder.setOnClickListener(null);
        dateTextViewHolder = null;
        nextImageViewHolder.setOnClickListener(null);
        nextImageViewHolder = null;
        previousImageViewHolder.setOnClickListener(null);
        previousImageViewHolder = null;
    }
}
