package io.intrepid.sonde.util;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.github.mikephil.charting.charts.CandleStickChart;

import e.c.b.a.c.i_2;
import e.c.b.a.d.g_2;
import e.c.b.a.d.h_2;
import e.c.b.a.g.b.c_2;

import io.intrepid.sonde.chart.CandleStickRenderer;

import io.sonde.R;

import java.util.ArrayList;

public class CandleChartConfigurator  {
    private CandleStickChart chart;
    private ArrayList<String> labels;
    private h_2 dataSet;
    private float maxValue;

    /**
     * Zero spacing maps to about 0.15. Otherwise the width is 1.5% of the spacing, so 10 also
     * gives 0.15.
     */
    public static float barWidthFor(float spacing) {
        return spacing == 0 ? 0.14999999F : spacing * .015F;
    }

    private static CandleStickRenderer createRenderer(CandleStickChart chart) {
        return new CandleStickRenderer(chart,
                        chart.getAnimator(),
                        chart.getViewPortHandler(),
                        20.f,
                        chart.getContext().getString(R.string.history_bar_min_label),
                        chart.getContext().getString(R.string.history_bar_max_label));
    }
    /**
     * The chart, both axes and the data set are configured first. Only then is the data attached,
     * and invalidate redraws with the new settings.
     */
    private void applyConfiguration() {
        configureChart();

        configureXAxis();
        configureRightAxis();
        styleDataSet(dataSet);

        e.c.b.a.d.j_2<c_2> data = new g_2();
        data.a(dataSet);
        chart.setData(data);

        chart.invalidate();
    }

    private void setXAxisFormatter(e.c.b.a.c.h_2 xAxis) {
        xAxis.a(new e.c.b.a.e.g_2() {
            @Override
            public String a(float value, e.c.b.a.c.a axis) {
                // An x value is truncated to an index into labels. Anything outside 0..size-1 gets
                // an empty label: with 7 labels the axis spans 0 to 7, so position 7 shows
                // nothing.
                return value >= 0 && value <= labels.size() - 1 ?
                        labels.get((int)value) : "";
            }
        });
    }

    private void styleDataSet(h_2 dataSet) {
        dataSet.a(i_2.a.RIGHT);
        dataSet.c(false);
        dataSet.g(androidx.core.content.ContextCompat.a(chart.getContext(), R.color.history_primary));
        dataSet.k(Color.WHITE);
        dataSet.d(.010F);
        dataSet.h(androidx.core.content.ContextCompat.a(chart.getContext(), R.color.nova_app_bg_color));
        dataSet.a(Paint.Style.FILL);
        dataSet.i(androidx.core.content.ContextCompat.a(chart.getContext(), R.color.nova_app_bg_color));
        dataSet.b(Paint.Style.FILL);
        dataSet.j(androidx.core.content.ContextCompat.a(chart.getContext(), R.color.nova_app_bg_color));
        // The body width depends on the label count, so labels must already be set when this runs.
        configureBarSpacing();
        dataSet.a(true);
        dataSet.b(6f);
        // The font file must be present in assets, since Typeface.createFromAsset fails when it is
        // missing.
        dataSet.a(Typeface.createFromAsset(chart.getContext().getAssets(), "fonts/MuseoSansRounded-700.otf"));
        dataSet.f(androidx.core.content.ContextCompat.a(chart.getContext(), R.color.history_primary));
    }

    private void configureLeftAxis() {
        e.c.b.a.c.a axisLeft = chart.getAxisLeft();
        axisLeft.c(0f);
        axisLeft.b(maxValue + 10f);
        axisLeft.d(false);
    }

    private void configureChart() {
        chart.setScrollContainer(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setRenderer(createRenderer(chart));
        chart.setNoDataText(chart.getResources().getString(R.string.history_chart_no_data));
        chart.setNoDataTextTypeface(Typeface.createFromAsset(
                chart.getContext().getAssets(),
                "fonts/MuseoSansRounded-500.otf"

        ));

        chart.setHighlightPerDragEnabled(false);
        chart.setHighlightPerTapEnabled(true);
        chart.setExtraRightOffset(5f);
        chart.setExtraLeftOffset(5f);
        chart.setExtraBottomOffset(10f);
        chart.setExtraTopOffset(0f);
        chart.setDragEnabled(false);
        chart.setDrawGridBackground(false);
        e.c.b.a.c.c_2 description = new e.c.b.a.c.c_2();
        description.a(false);
        chart.setDescription(description);
        chart.getLegend().a(false);
    }

    private void configureXAxis() {
        ArrayList<String> labels = this.labels;
        e.c.b.a.c.h_2 xAxis = chart.getXAxis();
        setXAxisFormatter(xAxis);
        xAxis.c(0f);
        // The axis runs from 0 to labels.size(), one unit past the last label index.
        xAxis.b((float) labels.size());
        xAxis.a(e.c.b.a.c.h_2.a.BOTTOM);
        // labels.size() + 1 positions cover both ends of the 0..size span, for example 8 positions
        // for 7 labels.
        xAxis.a(labels.size() + 1, true);
        xAxis.a(8f, 8f, 0f);
        xAxis.a(Typeface.createFromAsset(
                chart.getContext().getAssets(),
                "fonts/MuseoSansRounded-500.otf"
        ));
        xAxis.a(8f);
        xAxis.a(androidx.core.content.ContextCompat.a(chart.getContext(), R.color.nova_text_color));
    }

    private void configureRightAxis() {
        // The left axis is set up here too, so both y axes get the same values, 0 and maxValue +
        // 10.
        configureLeftAxis();
        i_2 axisRight = chart.getAxisRight();
        axisRight.c(0f);
        axisRight.b(maxValue + 10f);
        axisRight.a(Typeface.createFromAsset(
                chart.getContext().getAssets(),
                "fonts/MuseoSansRounded-500.otf"
        ));
        axisRight.a(8f);
        axisRight.a(androidx.core.content.ContextCompat.a(chart.getContext(), R.color.nova_text_color));
    }

    private void configureBarSpacing() {
        // The body width is picked by label count: 12 gives 0.39, 5 gives 0.45, 7 gives 0.43, and
        // any other count keeps 0.42.
        float bodyWidth = 0.42F;
        if (labels.size() == 12) {
            bodyWidth = .390f;
        } else if (labels.size() == 5) {
            bodyWidth = .45F;
        } else if (labels.size() == 7) {
            bodyWidth = .43F;
        }

        dataSet.c(bodyWidth);
    }

    /**
     * The fields are stored before applyConfiguration runs because every step reads them. labels
     * must not be null, since its size drives the x axis and the body width.
     */
    public void init(CandleStickChart chart, ArrayList<String> labels, h_2 dataSet, float maxValue, float bodySpacing) {
        this.chart = chart;
        this.labels = labels;
        this.maxValue = maxValue;
        this.dataSet = dataSet;
        applyConfiguration();
    }
}
