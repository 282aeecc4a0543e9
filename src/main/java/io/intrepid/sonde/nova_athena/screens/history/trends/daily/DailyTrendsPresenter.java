/*
 * Declares the daily trends presenter's actions: stepping the day, reacting to a chart selection,
 * choosing a metric, and loading a date alone or together with a metric.
 */
package io.intrepid.sonde.nova_athena.screens.history.trends.daily;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import io.intrepid.sonde.base.Presenter;

import java.util.Calendar;

public interface DailyTrendsPresenter extends Presenter<DailyTrendsView> {
    void nextDay();

    void onValueSelected(Entry entry, Highlight highlight);

    void setMetricType(String metricType);

    void loadDate(Calendar date);

    void loadDateWithType(Calendar selectedDate, String type);

    void previousDay();
}
