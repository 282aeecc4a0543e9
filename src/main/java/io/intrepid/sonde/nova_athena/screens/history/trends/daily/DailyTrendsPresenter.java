package io.intrepid.sonde.nova_athena.screens.history.trends.daily;

import e.c.b.a.d.l_2;
import e.c.b.a.f.c_2;

import io.intrepid.sonde.base.Presenter;

import java.util.Calendar;

/**
 * Steps a one-day trend chart between days and reacts to a selected candle.
 */
public interface DailyTrendsPresenter extends Presenter<DailyTrendsView> {
    void nextDay();

    void onValueSelected(l_2 entry, c_2 highlight);

    void setMetricType(String metricType);

    void loadDate(Calendar date);

    void loadDateWithType(Calendar selectedDate, String type);

    void previousDay();
}
