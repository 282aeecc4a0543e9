/*
 * Loads one month of aggregated trend scores for a measure and turns them into chart and list data
 * for MonthlyTrendsView. loadMonth is the only method that fetches: it pins selectedCalendar to
 * the requested month, updates the next arrow and title, then requests the range from the first to
 * the last day of that month. A nonempty result is drawn by buildChart and listed by the view; an
 * empty one swaps the chart for the empty text. nextMonth, previousMonth and selectChartPoint work
 * on selectedCalendar and chartLabels left by an earlier load.
 */
package io.intrepid.sonde.nova_athena.screens.history.trends.monthly;

import android.view.View;

import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.HistoryTrendsDataMapper;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.models.InferenceAggregate;
import io.intrepid.sonde.repository.ConfigurationRepositoryImpl;
import io.intrepid.sonde.repository.HistoryTrendsRepositoryImpl;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.util.CandleChartConfigurator;
import io.intrepid.sonde.util.DateTimeUtils;
import io.intrepid.sonde.util.RxLoadingUtils;
import io.sonde.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import m.a.a;

public class MonthlyTrendsPresenterImpl extends BasePresenter<MonthlyTrendsView> implements MonthlyTrendsPresenter {

    private final HistoryTrendsRepositoryImpl historyRepository;

    private String measureId;

    private Calendar selectedCalendar;
    /**
     * Day-number labels of the chart last built; selectChartPoint maps a tapped x back to a day
     * through them.
     */
    private ArrayList<String> chartLabels;

    /**
     * Finds the date's day of month among the labels, e.g. a date on day 10 with labels
     * "1","3","10" gives 2; indexOf gives -1 when that day is not a label.
     */
    private int findLabelIndex(String date, ArrayList<String> labels) throws ParseException {
        Calendar calendarDate = DateTimeUtils.parseDateToCalendar(date);
        return labels.indexOf(String.valueOf(calendarDate.get(Calendar.DATE)));
    }

    /**
     * Builds one candle per non-null aggregate and tracks the overall max and min score so the
     * chart range and the min/max row cover every aggregate.
     */
    private void buildChart(ArrayList<InferenceAggregate> aggregates, int year, int month) {
        ArrayList<CandleEntry> chartValues = new ArrayList<>();
        ArrayList<String> labels = buildChartLabels(year, month);
        ArrayList<Integer> isSamePosition = new ArrayList<>();

        float max = 0f, min = 0f;

        for (int i = 0; i < aggregates.size(); i++) {
            try {
                if (aggregates.get(i) == null) { continue;}

                if (i == 0) {
                    max = aggregates.get(0).getMaxScore();
                    min = aggregates.get(0).getMinScore();
                }

                Float localMax = aggregates.get(i).getMaxScore();
                Float localMin = aggregates.get(i).getMinScore();

                if (max < localMax) { max = localMax; }
                if (min > localMin) { min = localMin; }

                // The candle sits half a slot right of its label index, e.g. index 2 gives x 2.5,
                // which selectChartPoint truncates back to 2.
                float X = findLabelIndex(aggregates.get(i).getStartDate(), labels) + 0.5f;

                if (Float.compare(localMax, localMin) == 0) {
                    // The recorded index is chartValues.size() before the add, which stays this
                    // candle's position even when earlier aggregates were skipped.
                    isSamePosition.add(chartValues.size());
                }

                // CandleEntry takes x, high, low, open and close, so open holds the max and close
                // the min.
                chartValues.add(new CandleEntry(X, localMax, localMin, localMax, localMin));
                a.c("!! x: " + X + "\tmax : " + localMax + "\tmin : " + localMin);
            } catch (ParseException pe) {
                // By this point the aggregate's scores have already widened max and min, but it
                // gets no candle.
                a.b("Fail to parse date "
                        + aggregates.get(i).getStartDate());
            }
        }

        // Candles whose max equals min are stretched so they stay visible on the chart
        for (int isSameIndex : isSamePosition) {
            // Close goes up and open goes down by barWidthFor(max), so the body spans twice that
            // width around the single score.
            chartValues.get(isSameIndex).setClose(
                    chartValues.get(isSameIndex).getClose()
                            + CandleChartConfigurator.barWidthFor(max));
            chartValues.get(isSameIndex).setOpen(
                    chartValues.get(isSameIndex).getOpen()
                            - CandleChartConfigurator.barWidthFor(max));
        }

        CandleDataSet dataSet = new CandleDataSet(chartValues, "history");
        view.showChart(labels, dataSet, max, min);
        // The row shows the range cut to ints, e.g. 3.7 shows as 3.
        view.setMinMaxNumbers((int) min, (int) max);
    }

    /**
     * Moves the passed calendar itself to its month's last day, e.g. day 30 in a 30-day month,
     * before formatting.
     */
    private String formatEndDate(Calendar calendar) {
        int lastDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, lastDayOfMonth);
        return DateTimeUtils.formatDateUtc(calendar);
    }

    /**
     * Labels are the day numbers getDayOfMonthsForWeekday returns, with "1" put first unless that
     * list is empty or already starts at 1; e.g. 3, 10, 17, 24, 31 give
     * "1","3","10","17","24","31". The list is also kept in chartLabels.
     */
    private ArrayList<String> buildChartLabels(int year, int month) {
        ArrayList<Integer> monthDays = DateTimeUtils.getDayOfMonthsForWeekday(year, month, 1);

        chartLabels = new ArrayList<>();

        if (!monthDays.isEmpty() && monthDays.get(0) != 1) {
            chartLabels.add(String.valueOf(1));
        }

        for (Integer day : monthDays) {
            chartLabels.add(String.valueOf(day));
        }

        return chartLabels;
    }

    private String formatMonthYear(Calendar calendar) {
        return DateTimeUtils.getShortMonthName(calendar.get(Calendar.MONTH)) +
                " " + calendar.get(Calendar.YEAR);
    }

    private String formatStartDate(Calendar calendar) {
        // Like formatEndDate, this changes the passed calendar, here to day 1.
        calendar.set(Calendar.DATE, 1);
        return DateTimeUtils.formatDateUtc(calendar);
    }

    private void onTrendsLoaded(ArrayList<InferenceAggregate> aggregates) {
        view.setChartVisibility(View.VISIBLE);
        view.setEmptyTextVisibility(View.GONE);
        buildChart(aggregates, selectedCalendar.get(Calendar.YEAR),
                selectedCalendar.get(Calendar.MONTH));
        view.showAggregates(aggregates);
    }

    private void updateNextButton(Calendar calendar) {
        // The check uses the first day of the following month, since selectedCalendar sits on day
        // 1; while viewing the current month that day is still ahead, so the arrow turns INVISIBLE
        // and keeps its space.
        Calendar calendarNext = DateTimeUtils.copyCalendar(calendar);
        calendarNext.add(Calendar.MONTH, 1);
        Date now = new Date();
        view.setNextVisibility(calendarNext.getTime().before(now) ? View.VISIBLE: View.INVISIBLE);
    }
    private void loadMonthlyTrends(String startDate, String endDate) {
        // The request passes through applySchedulersFlowable and the view's loading indicator
        // before results reach the handlers below; the subscription is handed to disposables.
        f.b.b0.b disposable = historyRepository.getMonthlyTrends(measureId, startDate, endDate)
                .a(applySchedulersFlowable())
                .a(RxLoadingUtils.loadingIndicatorObservable(view))
                .a(arrayList -> {
                    if (arrayList.size() > 0) {
                        onTrendsLoaded(arrayList);
                    } else {
                        view.setEmptyTextVisibility(View.VISIBLE);
                        view.setChartVisibility(View.GONE);
                    }
                }, throwable -> {
                    a.a(throwable);
                    view.showError(R.string.something_went);
                });
        disposables.b(disposable);
    }

    public MonthlyTrendsPresenterImpl(MonthlyTrendsView view, PresenterDependencies dependencies) {
        super(view, dependencies);

        ConfigurationRepositoryImpl configurationRepository = new ConfigurationRepositoryImpl(SharedPreferenceStore.getInstance(SondeApplication.getInstance()));
        // The history repository uses the shared API client and the inference metrics base URL
        // read from stored configuration.
        historyRepository = new HistoryTrendsRepositoryImpl(SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                configurationRepository.getInferenceMetricsBaseURL(),
                new HistoryTrendsDataMapper());
    }

    private void showTitle(Calendar calendar) {
        String monthTitle = formatMonthYear(calendar);

        view.showMonthTitle(monthTitle);
    }

    @Override
    public void nextMonth() {
        // Stepping from day 1 never clamps the day, as day 31 would when moved into a 30-day
        // month.
        selectedCalendar.add(Calendar.MONTH, 1);
        view.setSelectedDate(selectedCalendar);
        loadMonth(measureId, selectedCalendar);
    }

    @Override
    public void selectChartPoint(float value) {
        int day = 0;
        try {
            // x is truncated to a label index, e.g. 2.5 gives index 2, label "10", day 10; any
            // failure, such as no labels yet or an index past the end, leaves day at 0.
            day = Integer.parseInt(chartLabels.get((int) value));
        } catch (Exception e) {
            a.a(e);
        }

        // Only the day changes; year and month stay those of the loaded month, and nothing is
        // reloaded before the detail tab opens.
        selectedCalendar.set(Calendar.DATE, day);

        view.setSelectedDate(selectedCalendar);
        a.c("!! Month onChartClicked: " + selectedCalendar.getTime());

        view.openDetailView();
    }

    @Override
    public void setMeasureId(String measureId) {
        this.measureId = measureId;
    }

    @Override
    public void loadMonth(String measureId, Calendar selectedDate) {
        this.measureId = measureId;
        // A null date loads the current month; the end date is formatted before the start because
        // both move the calendar's day, which leaves it on day 1 for later month steps.
        selectedCalendar = DateTimeUtils.copyCalendar(selectedDate != null ? selectedDate : Calendar.getInstance());
        String endDate = formatEndDate(selectedCalendar);
        String startDate = formatStartDate(selectedCalendar);
        updateNextButton(selectedCalendar);
        showTitle(selectedCalendar);
        loadMonthlyTrends(startDate, endDate);
    }

    @Override
    public void setSelectedDate(Calendar calendar) {
        // Loads with the stored measureId, so setMeasureId must have run first.
        loadMonth(measureId, calendar);
    }

    @Override
    public void previousMonth() {
        // Calendar.add rolls the year back when stepping before the first month of a year.
        selectedCalendar.add(Calendar.MONTH, -1);
        view.setSelectedDate(selectedCalendar);
        loadMonth(measureId, selectedCalendar);
    }


}
