/*
 * Commands the yearly trends fragment sends its presenter: year navigation, month selection from
 * the chart, and loading a year.
 */
package io.intrepid.sonde.nova_athena.screens.history.trends.yearly;

import io.intrepid.sonde.base.Presenter;

import java.util.Calendar;

public interface YearlyTrendsPresenter extends Presenter<YearlyTrendsView> {
    void selectMonth(float month);
    void nextYear();
    void previousYear();

    void setMeasureId(String measureId);
    void loadYear(String measureId, Calendar calendar);
    void setDate(Calendar calendar);
}
