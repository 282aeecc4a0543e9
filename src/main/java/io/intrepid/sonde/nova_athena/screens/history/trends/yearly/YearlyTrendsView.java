/*
 * Callbacks the yearly presenter uses to render: chart data with month labels and bounds, the
 * aggregate list, visibility switches taking View constants, title and min/max text, sharing the
 * date, and month navigation.
 */
package io.intrepid.sonde.nova_athena.screens.history.trends.yearly;

import com.github.mikephil.charting.data.CandleDataSet;

import io.intrepid.sonde.base.BooleanListener;
import io.intrepid.sonde.base.MvpView;
import io.intrepid.sonde.models.InferenceAggregate;

import java.util.ArrayList;
import java.util.Calendar;

public interface YearlyTrendsView extends MvpView, BooleanListener {

    void showCandleChart(
            ArrayList<String> monthLabels,
            CandleDataSet candleDataSet,
            float max,
            float min);

    void showSelectedDate(Calendar date);

    void showAggregates(ArrayList<InferenceAggregate> aggregates);
    void setEmptyVisibility(int visibility);
    void setChartVisibility(int visibility);
    void setNextVisibility(int visibility);

    /**
     * Receives a string resource id. The presenter sends R.string.something_went here when a fetch
     * fails.
     */
    void onPageSelected(int stringResId);
    void setMinMaxValues(int minValue, int maxValue);
    void navigateToMonth();
    void setYearTitle(String yearTitle);
}
