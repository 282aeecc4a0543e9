/*
 * Lists what the weekly trends presenter drives on screen: the week title, candle chart, aggregate
 * list, visibility of the chart, empty text and next arrow, min/max labels and the selected date.
 */
package io.intrepid.sonde.nova_athena.screens.history.trends.weekly;

import com.github.mikephil.charting.data.CandleDataSet;

import io.intrepid.sonde.base.BooleanListener;
import io.intrepid.sonde.base.MvpView;
import io.intrepid.sonde.models.InferenceAggregate;

import java.util.ArrayList;
import java.util.Calendar;

public interface WeeklyTrendsView extends MvpView, BooleanListener {

    /**
     * WeeklyTrendsFragment implements this by switching TrendsActivity to its firstTab.
     */
    void reload();
    
    void setWeekTitle(String weekTitle);

    void showCandleChart(ArrayList<String> labels, CandleDataSet dataSet, float max, float min);

    void showAggregates(ArrayList<InferenceAggregate> history);

    void setLoadingProgress(int value);

    void setSelectedDate(Calendar selectedDate);

    void setEmptyTextVisibility(int visibility);

    void setChartVisibility(int visibility);

    void setNextVisibility(int visibility);

    void setMinMaxValues(int min, int max);

}
