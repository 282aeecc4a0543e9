/*
 * Declares the calls WeeklyTrendsFragment makes on its presenter: setting the measure id and date,
 * loading a week, stepping weeks and handling chart taps.
 */
package io.intrepid.sonde.nova_athena.screens.history.trends.weekly;

import io.intrepid.sonde.base.Presenter;

import java.util.Calendar;

public interface WeeklyTrendsPresenter extends Presenter<WeeklyTrendsView> {

    void onChartClicked(float dayIndex);

    void setMeasureId(String measureId);

    void loadWeek(String measureId, Calendar date);

    void nextWeek();

    void setDate(Calendar date);

    void previousWeek();
}
