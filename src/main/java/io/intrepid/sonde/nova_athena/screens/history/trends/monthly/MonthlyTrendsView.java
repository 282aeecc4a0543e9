/*
 * Callbacks the presenter uses to draw the monthly screen: title, chart and min/max values,
 * aggregate list, visibility switches, the shared selected date, errors and the switch to the
 * detail tab.
 */
package io.intrepid.sonde.nova_athena.screens.history.trends.monthly;

import com.github.mikephil.charting.data.CandleDataSet;

import io.intrepid.sonde.base.BooleanListener;
import io.intrepid.sonde.base.MvpView;
import io.intrepid.sonde.models.InferenceAggregate;

import java.util.ArrayList;
import java.util.Calendar;

public interface MonthlyTrendsView extends MvpView, BooleanListener {

    void showMonthTitle(String date);

    void openDetailView();

    void showError(int resourceId);

    void showAggregates(ArrayList<InferenceAggregate> aggregates);
    void showChart(ArrayList<String> labels, CandleDataSet dataSet, float max, float min);
    void setMinMaxNumbers(int min, int max);
    void setSelectedDate(Calendar calendar);
    void setEmptyTextVisibility(int visibility);
    void setChartVisibility(int visibility);
    void setNextVisibility(int i);
}
