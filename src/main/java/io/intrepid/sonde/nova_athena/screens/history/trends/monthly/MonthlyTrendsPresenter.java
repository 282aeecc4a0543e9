/*
 * Actions the monthly trends screen sends to its presenter: month steps, a chart tap by x value,
 * the measure id and a month to load.
 */
package io.intrepid.sonde.nova_athena.screens.history.trends.monthly;

import io.intrepid.sonde.base.Presenter;

import java.util.Calendar;

public interface MonthlyTrendsPresenter extends Presenter<MonthlyTrendsView> {
    void nextMonth();
    void selectChartPoint(float x);
    void setMeasureId(String measureId);
    void loadMonth(String measureId, Calendar selectedDate);
    void setSelectedDate(Calendar calendar);
    void previousMonth();
}
