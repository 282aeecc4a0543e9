/*
 * Lists what the daily trends screen offers its presenter: showing dates, chart data, markers and
 * trend lists, switching parts between visible and hidden, and turning string resource ids into
 * text through getLabel.
 */
package io.intrepid.sonde.nova_athena.screens.history.trends.daily;

import com.github.mikephil.charting.data.CandleDataSet;

import io.intrepid.sonde.base.BooleanListener;
import io.intrepid.sonde.base.MvpView;
import io.intrepid.sonde.models.InferenceTrends;

import java.util.ArrayList;
import java.util.Calendar;

public interface DailyTrendsView extends MvpView, BooleanListener {
    void showSelectedDate(String date);

    /**
     * barX is in pixels; minScore and maxScore arrive as whole-number text.
     */
    void showMarker(float barX, String date, String hour, String minScore, String maxScore);

    void setLoadingVisibility(int visibility);

    void setAxisRange(int min, int max);

    void showChart(ArrayList<String> labels, CandleDataSet dataSet, float maxValue, float minValue);

    void showTrends(ArrayList<InferenceTrends> trendsEntries, String date);

    void showDate(Calendar selectedDate);

    void setNextVisibility(int visibility);

    void setEmptyStateVisibility(int visibility);

    void setChartVisibility(int visibility);

    String getLabel(int idString);

    void showLoading();
}
