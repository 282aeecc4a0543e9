/*
 * Sets up a CandleStickChart for labelled candle data. init stores the chart, labels, data set and
 * maximum value, then applyConfiguration sets chart behaviour, the x axis, both y axes and the
 * data set style before attaching the data and redrawing. The four fields are assigned only in
 * init, so the instance methods rely on init having run. configureBarSpacing and the x-axis
 * formatter read the labels, and the axis maximums read maxValue. Pinch zoom, double-tap zoom,
 * scaling, dragging and drag highlighting are turned off, while tap highlighting stays on. The
 * static barWidthFor helper does not touch this state.
 */
package io.intrepid.sonde.util;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import io.intrepid.sonde.chart.CandleStickRenderer;

import io.sonde.R;

import java.util.ArrayList;

public class CandleChartConfigurator  {
    private CandleStickChart chart;
    private ArrayList<String> labels;
    private CandleDataSet dataSet;
    private float maxValue;

    /**
     * Returns 0.14999999 when spacing is exactly zero and 1.5% of spacing otherwise; for example,
     * spacing 10 gives 0.15, so the zero case is close to spacing 10.
     */
    public static float barWidthFor(float spacing) {
        return spacing == 0 ? 0.14999999F : spacing * .015F;
    }

    /**
     * Builds the custom renderer from the chart's animator and viewport handler, a 20f value, and
     * the localized min and max bar label strings read through the chart's context.
     */
    private static CandleStickRenderer createRenderer(CandleStickChart chart) {
        return new CandleStickRenderer(chart,
                        chart.getAnimator(),
                        chart.getViewPortHandler(),
                        20.f,
                        chart.getContext().getString(R.string.history_bar_min_label),
                        chart.getContext().getString(R.string.history_bar_max_label));
    }
    /**
     * Runs each configuration step, then wraps the single data set in a new CandleData, hands it
     * to the chart and invalidates so the chart redraws with the new settings; configureRightAxis
     * also sets up the left axis, and styleDataSet applies the bar spacing.
     */
    private void applyConfiguration() {
        configureChart();

        configureXAxis();
        configureRightAxis();
        styleDataSet(dataSet);

        CandleData data = new CandleData();
        data.addDataSet(dataSet);
        chart.setData(data);

        chart.invalidate();
    }

    private void setXAxisFormatter(XAxis xAxis) {
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // Truncates the axis value to a label index: with 3 labels, 1.7 shows
                // labels.get(1), while 3.0 and negative values show an empty string, and an empty
                // list always gives an empty string. The labels field is read at draw time, not
                // when the formatter is created.
                return value >= 0 && value <= labels.size() - 1 ?
                        labels.get((int)value) : "";
            }
        });
    }

    private void styleDataSet(CandleDataSet dataSet) {
        // Values are plotted against the right axis, which configureRightAxis scales to maxValue +
        // 10. The rising, falling and neutral candle bodies all use the same background colour,
        // and only the shadow uses the primary colour.
        dataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        dataSet.setDrawHighlightIndicators(false);
        dataSet.setShadowColor(androidx.core.content.ContextCompat.getColor(chart.getContext(), R.color.history_primary));
        dataSet.setHighLightColor(Color.WHITE);
        dataSet.setShadowWidth(.010F);
        dataSet.setIncreasingColor(androidx.core.content.ContextCompat.getColor(chart.getContext(), R.color.nova_app_bg_color));
        dataSet.setIncreasingPaintStyle(Paint.Style.FILL);
        dataSet.setDecreasingColor(androidx.core.content.ContextCompat.getColor(chart.getContext(), R.color.nova_app_bg_color));
        dataSet.setDecreasingPaintStyle(Paint.Style.FILL);
        dataSet.setNeutralColor(androidx.core.content.ContextCompat.getColor(chart.getContext(), R.color.nova_app_bg_color));
        // Bar space depends on the label count, so the labels must already be set; init sets them
        // before applyConfiguration runs.
        configureBarSpacing();
        dataSet.setDrawValues(true);
        dataSet.setValueTextSize(6f);
        // Values drawn on the candles use the 700-weight font asset, while the no-data text and
        // the axes each load the 500-weight one.
        dataSet.setValueTypeface(Typeface.createFromAsset(chart.getContext().getAssets(), "fonts/MuseoSansRounded-700.otf"));
        dataSet.setValueTextColor(androidx.core.content.ContextCompat.getColor(chart.getContext(), R.color.history_primary));
    }

    private void configureLeftAxis() {
        AxisBase axisLeft = chart.getAxisLeft();
        // Gives the left axis the same range of 0 to maxValue + 10 as the right axis but hides its
        // labels; for example, maxValue 80 gives 0 to 90 on both.
        axisLeft.setAxisMinimum(0f);
        axisLeft.setAxisMaximum(maxValue + 10f);
        axisLeft.setDrawLabels(false);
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
        Description description = new Description();
        description.setEnabled(false);
        chart.setDescription(description);
        chart.getLegend().setEnabled(false);
    }

    private void configureXAxis() {
        ArrayList<String> labels = this.labels;
        XAxis xAxis = chart.getXAxis();
        setXAxisFormatter(xAxis);
        xAxis.setAxisMinimum(0f);
        // The x range runs from 0 to labels.size(), one unit past the last label index.
        // setLabelCount with force set to true places labels.size() + 1 evenly spaced labels, so
        // each lands on a whole number; for example, 7 labels give ticks 0 through 7, and the
        // formatter leaves 7 blank.
        xAxis.setAxisMaximum((float) labels.size());
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelCount(labels.size() + 1, true);
        xAxis.enableGridDashedLine(8f, 8f, 0f);
        xAxis.setTypeface(Typeface.createFromAsset(
                chart.getContext().getAssets(),
                "fonts/MuseoSansRounded-500.otf"
        ));
        xAxis.setTextSize(8f);
        xAxis.setTextColor(androidx.core.content.ContextCompat.getColor(chart.getContext(), R.color.nova_text_color));
    }

    private void configureRightAxis() {
        // The left axis is only set up here, as part of the right-axis step.
        configureLeftAxis();
        YAxis axisRight = chart.getAxisRight();
        axisRight.setAxisMinimum(0f);
        axisRight.setAxisMaximum(maxValue + 10f);
        axisRight.setTypeface(Typeface.createFromAsset(
                chart.getContext().getAssets(),
                "fonts/MuseoSansRounded-500.otf"
        ));
        axisRight.setTextSize(8f);
        axisRight.setTextColor(androidx.core.content.ContextCompat.getColor(chart.getContext(), R.color.nova_text_color));
    }

    private void configureBarSpacing() {
        float bodyWidth = 0.42F;
        // Bar space defaults to 0.42 and is tuned for 12, 5 and 7 labels (0.39, 0.45 and 0.43);
        // any other count, including zero, keeps 0.42.
        if (labels.size() == 12) {
            bodyWidth = .390f;
        } else if (labels.size() == 5) {
            bodyWidth = .45F;
        } else if (labels.size() == 7) {
            bodyWidth = .43F;
        }

        dataSet.setBarSpace(bodyWidth);
    }

    /**
     * Stores the arguments and at once configures and redraws the chart; calling it again replaces
     * the chart data and reapplies every setting. The labels must be non-null because several
     * steps read their size.
     */
    public void init(CandleStickChart chart, ArrayList<String> labels, CandleDataSet dataSet, float maxValue, float bodySpacing) {
        this.chart = chart;
        this.labels = labels;
        this.maxValue = maxValue;
        this.dataSet = dataSet;
        applyConfiguration();
    }
}
