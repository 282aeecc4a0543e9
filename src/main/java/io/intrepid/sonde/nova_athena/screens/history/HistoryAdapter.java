/*
 * Renders a RecyclerView list of inference history entries; each row shows a label, a local
 * timestamp and up to two small bell-curve charts for the inferred and refined scores.
 * onCreateViewHolder inflates a row, and the ViewHolder constructor binds its views and styles
 * both charts once. onBindViewHolder then resets all per-row state whenever a holder is reused:
 * label layout, text, enabled look, divider colour and chart data. A score of -1 means absent, and
 * a row with neither score is dimmed. A tap on either chart or the card goes to the listener with
 * the item at the holder's current adapter position.
 */
package io.intrepid.sonde.nova_athena.screens.history;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amazonaws.util.StringUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import io.intrepid.sonde.chart.LineChartRenderer;
import io.intrepid.sonde.util.DateTimeUtils;
import io.intrepid.sonde.nova_athena.models.history.InferenceHistoryResponse;
import io.sonde.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

    /**
     * setupScoreLabels rebuilds these on every bind, so they only ever hold the params of the most
     * recently bound row.
     */
    private RelativeLayout.LayoutParams inferenceScoreParams;
    private RelativeLayout.LayoutParams refineScoreParams;
    private Context context;
    /**
     * The constructor stores the caller's list reference; item count, binding and click lookups
     * all read this same list.
     */
    private ArrayList<InferenceHistoryResponse> items;
    private OnItemClickListener listener;

    public HistoryAdapter(Context context, ArrayList<InferenceHistoryResponse> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Falls back to a fixed default colour when the item has no colour string; any non-blank
     * string goes straight to Color.parseColor, which throws IllegalArgumentException if it can't
     * parse it.
     */
    private int parseColorOrDefault(String colorString) {
        if (StringUtils.isBlank(colorString)) {
            return Color.parseColor("#F27D5F");
        } else {
            return Color.parseColor(colorString);
        }
    }

    /**
     * Holders are recycled, so each chart is reset before new data arrives: fitScreen undoes any
     * viewport change and the offsets leave 10 px above and 2 px below the plot. clear drops the
     * previous row's data, so an absent score shows a blank chart (the no-data text is empty)
     * instead of a stale curve.
     */
    private void configureCharts(ViewHolder viewHolder) {
        viewHolder.inferenceScoreChart.fitScreen();
        viewHolder.inferenceScoreChart.setViewPortOffsets(0f, 10f, 0f, 2f);
        viewHolder.inferenceScoreChart.setNoDataText("");
        viewHolder.inferenceScoreChart.clear();

        viewHolder.refineScoreChart.fitScreen();
        viewHolder.refineScoreChart.setViewPortOffsets(0f, 10f, 0f, 2f);
        viewHolder.refineScoreChart.setNoDataText("");
        viewHolder.refineScoreChart.clear();
    }

    /**
     * Plots each available score as a smooth five-point curve on the x range the ViewHolder sets
     * (-7.5 to 107.5); a score of -1 skips that chart, which configureCharts has already cleared.
     * The inferred curve is filled solid in plotColor, and the refined curve is a dashed line in
     * the same colour.
     */
    private void bindScoreCharts(ViewHolder viewHolder, int inferenceScore, int refineScore, int plotColor) {
        configureCharts(viewHolder);

        if (inferenceScore > -1) {
            final float chartSpacing = getChartSpacing();
            // Five points forming a bell-shaped curve centred on the score
            ArrayList<Entry> valuesInference = new ArrayList<>();
            // Worked example for a score of 40 with spacing 7.5: the x values are 32.5, 35.3125,
            // 40, 44.6875 and 47.5, with y values -0.02, 0.9666667, 2.9, 0.9666667 and -0.02.
            // Cubic Bézier mode then smooths these points into one peak at x = 40.
            valuesInference.add(new BarEntry(inferenceScore - chartSpacing, -0.02f));
            valuesInference.add(new BarEntry(inferenceScore - chartSpacing / 1.6f, 0.9666667f));
            valuesInference.add(new BarEntry(inferenceScore, 2.9f));
            valuesInference.add(new BarEntry(inferenceScore + chartSpacing / 1.6f, 0.9666667f));
            valuesInference.add(new BarEntry(inferenceScore + chartSpacing, -0.02f));

            LineDataSet inferenceDataSet = new LineDataSet(valuesInference, "");
            inferenceDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            // Circles and highlighting are off, so only the curve itself is drawn and taps don't
            // mark a point.
            inferenceDataSet.setDrawCircles(false);
            inferenceDataSet.setDrawCircleHole(false);
            inferenceDataSet.setHighlightEnabled(false);

            inferenceDataSet.setFillColor(plotColor);
            inferenceDataSet.setDrawFilled(true);
            inferenceDataSet.setFillAlpha(255);
            inferenceDataSet.setColor(plotColor);
            // The label is the score as text; the legend is disabled in the ViewHolder, so this
            // text isn't shown as a legend entry.
            inferenceDataSet.setLabel(String.valueOf(inferenceScore));

            LineData data = new LineData(inferenceDataSet);
            data.setDrawValues(false);
            viewHolder.inferenceScoreChart.setData(data);

            viewHolder.inferenceScoreChart.invalidate();

        }

        // Same point layout as the inferred curve; only the styling below differs, and no fill is
        // set for this data set.
        if (refineScore > -1) {
            final float chartSpacing = getChartSpacing();
            ArrayList<Entry> valuesRefine = new ArrayList<>();
            valuesRefine.add(new BarEntry(refineScore - chartSpacing, -0.02f));
            valuesRefine.add(new BarEntry(refineScore - chartSpacing / 1.6f, 0.9666667f));
            valuesRefine.add(new BarEntry(refineScore, 2.9f));
            valuesRefine.add(new BarEntry(refineScore + chartSpacing / 1.6f, 0.9666667f));
            valuesRefine.add(new BarEntry(refineScore + chartSpacing, -0.02f));
            LineDataSet refineDataSet = new LineDataSet(valuesRefine, "");
            refineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            refineDataSet.setDrawCircles(false);
            refineDataSet.setDrawCircleHole(false);
            refineDataSet.setHighlightEnabled(false);

            refineDataSet.setLabel(String.valueOf(refineScore));
            refineDataSet.setColor(plotColor);
            // Dashes are 20 long with gaps of 5, starting at phase 0.
            refineDataSet.enableDashedLine(20f, 5f, 0f);

            LineData data = new LineData(refineDataSet);
            data.setDrawValues(false);
            viewHolder.refineScoreChart.setData(data);

            viewHolder.refineScoreChart.invalidate();
        }
    }

    /**
     * Parses a server time written as yyyy-MM-dd HH:mm:ss in UTC and reformats it in the device's
     * default zone as day, short month name, year and 12-hour time. For example, 13:30 UTC on a
     * device at UTC+2 is shown as 03:30 PM. Both formatters are created on every call.
     */
    private String formatTimestamp(String timeStamp) {
        SimpleDateFormat serverTimeFormat = DateTimeUtils.createFormatter("yyyy-MM-dd HH:mm:ss");
        serverTimeFormat.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        SimpleDateFormat uiTimeFormat = DateTimeUtils.createFormatter("dd MMM yyyy, hh:mm a");
        uiTimeFormat.setTimeZone(java.util.TimeZone.getDefault());
        try {
            Date jsonDate = serverTimeFormat.parse(timeStamp);
            return uiTimeFormat.format(jsonDate);
        } catch (ParseException e) {
            // The parse failure is passed to m.a.a.a, and the method then falls through and
            // returns the server string unchanged.
            m.a.a.a(e);
        }
        return timeStamp;
    }

    /**
     * Pins both score labels to the bottom of their RelativeLayout parent with a margin_10dp
     * bottom margin. The inferred label gets a margin_5dp left margin and the refined label a
     * margin_10dp one. New params are set on each bind, so a recycled row takes this layout no
     * matter what it held before.
     */
    private void setupScoreLabels(ViewHolder viewHolder) {
        inferenceScoreParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        inferenceScoreParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_5dp);
        inferenceScoreParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_10dp);
        inferenceScoreParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        viewHolder.inferenceScore.setLayoutParams(inferenceScoreParams);
        refineScoreParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        refineScoreParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_10dp);
        refineScoreParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_10dp);
        refineScoreParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        viewHolder.refineScore.setLayoutParams(refineScoreParams);
    }

    /**
     * Dims a row that has neither score: both charts and the container are disabled, and each
     * direct child of historyContainer is faded. Text labels get background alpha 100 out of 255,
     * charts get view alpha 0.3137255, and other children get 0.39215687.
     */
    private void disableItem(ViewHolder viewHolder) {
        viewHolder.inferenceScoreChart.setEnabled(false);
        viewHolder.refineScoreChart.setEnabled(false);
        viewHolder.historyContainer.setEnabled(false);

        for (int i = 0; i < viewHolder.historyContainer.getChildCount(); i++) {

            View child = viewHolder.historyContainer.getChildAt(i);
            if (child instanceof AppCompatTextView) {
                AppCompatTextView textView = (AppCompatTextView) child;
                // Text labels fade through their background drawable only, so the text itself
                // keeps full opacity.
                textView.getBackground().setAlpha(100);
            } else {
                float alpha = 0.39215687f;
                if (child instanceof LineChart) {
                    alpha = 0.3137255f;
                }
                child.setAlpha(alpha);
            }
        }
    }

    /**
     * Must undo everything disableItem does, because a holder dimmed for one row can be rebound to
     * a row that has a score. It restores background alpha 255 on text labels and view alpha 1 on
     * all other direct children.
     */
    private void enableItem(ViewHolder viewHolder) {
        viewHolder.inferenceScoreChart.setEnabled(true);
        viewHolder.refineScoreChart.setEnabled(true);
        viewHolder.historyContainer.setEnabled(true);

        for (int i = 0; i < viewHolder.historyContainer.getChildCount(); i++) {

            View child = viewHolder.historyContainer.getChildAt(i);
            if (child instanceof AppCompatTextView) {
                AppCompatTextView textView = (AppCompatTextView) child;
                textView.getBackground().setAlpha(255);
            } else {
                child.setAlpha(1f);
            }
        }
    }

    /**
     * Half-width of each curve on the 0–100 score axis. It also pads the x range on both sides, so
     * a curve at 0 spans -7.5 to 7.5 and stays fully inside the axis minimum.
     */
    private float getChartSpacing() {
        return 7.5f;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final InferenceHistoryResponse item = items.get(position);

        setupScoreLabels(viewHolder);
        String timeStamp = formatTimestamp(item.getInferredAt());
        viewHolder.name.setText(item.getLabel());
        viewHolder.timeStamp.setText(timeStamp);

        // In the UI -1 represents not available
        int inferredScore = item.getScore() != null ? item.getScore().intValue() : -1; // -1 if not available.
        int refinedScore = item.getRefinedScore() != null ? item.getRefinedScore().intValue() : -1;

        // Only a row missing both scores is dimmed; with one score present the row stays enabled
        // and just the other chart stays blank.
        if (inferredScore < 0 && refinedScore < 0) {
            disableItem(viewHolder);
        } else {
            enableItem(viewHolder);
        }

        // The same colour tints the divider and both curves of this row.
        int color = parseColorOrDefault(item.getColor());
        viewHolder.dividerScale.setBackgroundColor(color);

        bindScoreCharts(viewHolder, inferredScore, refinedScore, color);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public HistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds item views to the parent itself.
        View view = layoutInflater.inflate(R.layout.history_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Receives the list entry for whichever row was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(InferenceHistoryResponse item);
    }

    /**
     * A non-static inner class, so onViewClicked can reach the adapter's items and listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.timeStamp)
        TextView timeStamp;
        @BindView(R.id.my_rating_score_text)
        AppCompatTextView inferenceScore;
        @BindView(R.id.refine_score_text)
        AppCompatTextView refineScore;
        @BindView(R.id.divider_scale)
        View dividerScale;
        @BindView(R.id.scale_0)
        View scale0;
        @BindView(R.id.scale_text_0)
        AppCompatTextView scaleText0;
        @BindView(R.id.scale_50)
        View scale50;
        @BindView(R.id.scale_100)
        View scale100;
        @BindView(R.id.scale_text_100)
        AppCompatTextView scaleText100;
        @BindView(R.id.predicted_score_chart)
        LineChart inferenceScoreChart;
        @BindView(R.id.refine_score_chart)
        LineChart refineScoreChart;
        @BindView(R.id.history_container)
        RelativeLayout historyContainer;

        /**
         * ButterKnife.bind must run before the configure calls, because those calls use the chart
         * fields it fills. Chart styling that never changes between rows is done once here, not on
         * each bind.
         */
        private ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            configureInferenceChart(inferenceScoreChart);
            configureRefineChart(refineScoreChart);
        }

        /**
         * Each chart gets its own LineChartRenderer built from that chart's animator and viewport
         * handler, plus 20f, the white colour and a font. The font is loaded from assets on every
         * call, so twice per holder.
         */
        private LineChartRenderer createRenderer(LineChart chart) {
            return new LineChartRenderer(chart, chart.getAnimator(), chart.getViewPortHandler(),
                    20f,
                    androidx.core.content.ContextCompat.getColor(chart.getContext(), R.color.white),
                    Typeface.createFromAsset(chart.getContext().getAssets(), "fonts/MuseoSansRounded-700.otf")
            );
        }

        /**
         * Turns off the description, legend, both y axes, grid and axis lines, x labels and every
         * zoom gesture, so only the curve is drawn. The x axis is fixed from -7.5 to 107.5, which
         * keeps curves at the same scale across rows.
         */
        private void configureInferenceChart(LineChart chart) {
            chart.setRenderer(createRenderer(chart));
            chart.getDescription().setEnabled(false);
            chart.getAxisLeft().setDrawGridLines(false);
            chart.getAxisLeft().setDrawAxisLine(false);
            chart.getAxisLeft().setEnabled(false);
            chart.setPinchZoom(false);
            chart.setDoubleTapToZoomEnabled(false);
            chart.setScaleEnabled(false);
            chart.getAxisRight().setDrawGridLines(false);
            chart.getAxisRight().setEnabled(false);
            chart.getXAxis().setDrawGridLines(false);
            chart.getLegend().setEnabled(false);
            chart.getXAxis().setDrawAxisLine(false);
            chart.getXAxis().setDrawLabels(false);
            chart.getXAxis().setAxisMinimum(-getChartSpacing());
            chart.getXAxis().setAxisMaximum(getChartSpacing() + 100f);
            chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        }

        /**
         * Same settings as configureInferenceChart; because the two methods are separate, a
         * styling change meant for both charts has to be made in each.
         */
        private void configureRefineChart(LineChart chart) {
            chart.setRenderer(createRenderer(chart));
            chart.getDescription().setEnabled(false);
            chart.getAxisLeft().setDrawGridLines(false);
            chart.getAxisLeft().setDrawAxisLine(false);
            chart.getAxisLeft().setEnabled(false);
            chart.setPinchZoom(false);
            chart.setDoubleTapToZoomEnabled(false);
            chart.setScaleEnabled(false);
            chart.getAxisRight().setDrawGridLines(false);
            chart.getAxisRight().setEnabled(false);
            chart.getXAxis().setDrawGridLines(false);
            chart.getLegend().setEnabled(false);
            chart.getXAxis().setDrawAxisLine(false);
            chart.getXAxis().setDrawLabels(false);
            chart.getXAxis().setAxisMinimum(-getChartSpacing());
            chart.getXAxis().setAxisMaximum(getChartSpacing() + 100f);
            chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        }

        @OnClick({R.id.predicted_score_chart, R.id.refine_score_chart, R.id.history_card})
        void onViewClicked() {
            // The position is read when the tap happens, not when the row was bound, so it follows
            // the row the holder currently shows.
            InferenceHistoryResponse item = items.get(getAdapterPosition());
            listener.onItemClick(item);
        }
    }
}
