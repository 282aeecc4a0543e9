/*
 * Loads and formats one Sunday-to-Saturday week of trend data for a measure. loadWeek builds a
 * WeekRange from a date, sends its label to the view and shows or hides the next arrow. It then
 * asks the repository for aggregates between the two UTC-formatted dates. A non-empty result
 * becomes candle entries, overall min and max values and a list; an empty one shows the empty
 * text. nextWeek, previousWeek and onChartClicked all move the stored range's start, so they need
 * loadWeek to have run first.
 */
package io.intrepid.sonde.nova_athena.screens.history.trends.weekly;

import android.content.Context;
import android.view.View;

import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.HistoryTrendsDataMapper;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.repository.ConfigurationRepositoryImpl;
import io.intrepid.sonde.repository.HistoryTrendsRepositoryImpl;
import io.intrepid.sonde.models.InferenceAggregate;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.util.CandleChartConfigurator;
import io.intrepid.sonde.util.DateTimeUtils;
import io.intrepid.sonde.util.RxLoadingUtils;
import io.reactivex.disposables.Disposable;
import io.sonde.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class WeeklyTrendsPresenterImpl extends BasePresenter<WeeklyTrendsView> implements WeeklyTrendsPresenter {

    private final HistoryTrendsRepositoryImpl repository;
    private String measureId;
    /**
     * Set only by loadWeek. Its start calendar is changed in place by nextWeek, previousWeek and
     * onChartClicked.
     */
    private WeekRange weekRange;


    public WeeklyTrendsPresenterImpl(WeeklyTrendsView view, PresenterDependencies presenterDependencies) {
        super(view, presenterDependencies);
        ConfigurationRepositoryImpl configRepository = new ConfigurationRepositoryImpl(SharedPreferenceStore.getInstance(SondeApplication.getInstance()));
        repository = new HistoryTrendsRepositoryImpl(
                SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                configRepository.getInferenceMetricsBaseURL(),
                new HistoryTrendsDataMapper());
    }

    // Return the index of the day of the week, taking index 0 as Sunday
    private int getDayIndex(String startDate) throws ParseException {

        Calendar startDateCalendar = DateTimeUtils.parseDateToCalendar(startDate);
        startDateCalendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting one gives 0 for Sunday
        // and 6 for Saturday.
        return startDateCalendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * Moves the calendar it is given within its week, so loadWeek passes it either a new instance
     * or the result of copyCalendar.
     */
    private WeekRange buildWeekRange(Calendar calendar) {

        //creating calendar instance for the end of the week
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        // With Sunday as the first day, setting DAY_OF_WEEK stays inside the same
        // Sunday-to-Saturday week, so a Wednesday becomes the Saturday three days later; the time
        // of day is left as it was.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        Calendar endDayOfWeek = Calendar.getInstance();
        endDayOfWeek.setTime(calendar.getTime());
        // The month name comes from the Saturday, so a week that runs from one month into the next
        // carries the later month.
        String month = DateTimeUtils.getShortMonthName(calendar.get(Calendar.MONTH));

        //creating calendar instance for the start of the week
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        Calendar startDayOfWeek = Calendar.getInstance();
        startDayOfWeek.setTime(calendar.getTime());

        // Gives, for example, "28 - 3 <month> <year>". The year is taken from the Saturday.
        String label = String.format("%s - %s %s %s",
                startDayOfWeek.get(Calendar.DAY_OF_MONTH),
                endDayOfWeek.get(Calendar.DAY_OF_MONTH),
                month,
                endDayOfWeek.get(Calendar.YEAR));

        return new WeekRange(startDayOfWeek, endDayOfWeek, label);
    }

    private void updateNextButton(Calendar endtDate) {
        Date currentDate = new Date();
        // Next is shown only when the Saturday, at the time of day of the date the week was built
        // from, is already past; a week ending later than now hides it.
        if (endtDate.getTime().before(currentDate)) {
            view.setNextVisibility(View.VISIBLE);
        } else {
            view.setNextVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onChartClicked(float weekIndex) {

        // x arrives as the day index plus 0.5, and the cast truncates it. A tap on 3.5 adds three
        // days to Sunday, giving Wednesday. The start calendar is moved in place and then handed
        // to the view.
        weekRange.getStart().add(Calendar.DAY_OF_MONTH, (int) weekIndex);
        m.a.a.c("!! Week onChartClicked: " + weekRange.getStart().getTime());
        view.setSelectedDate(weekRange.getStart());
        view.reload();
    }

    private ArrayList<String> getWeekLabels() {
        Context context = SondeApplication.getInstance().getApplicationContext();
        return new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.week)));
    }

    /**
     * Turns each non-null aggregate into a candle at its weekday and tracks the overall highest
     * max and lowest min. It then sends the candles to the chart and the truncated extremes to the
     * min/max labels.
     */
    private void buildChartData(ArrayList<InferenceAggregate> range) {

        int dayIndex;
        Float maxY;
        Float minY;

        ArrayList<CandleEntry> yValues = new ArrayList<>();
        ArrayList<Integer> collapsedIndexes = new ArrayList<>();

        float globalMaxY = 0;
        float globalMinY = 0;

        for (int i = 0; i < range.size(); i++) {

            try {

                if (range.get(i) != null) {

                    if (i == 0) {
                        globalMaxY = range.get(0).getMaxScore();
                        globalMinY = range.get(0).getMinScore();
                    }

                    maxY = range.get(i).getMaxScore();
                    minY = range.get(i).getMinScore();

                    if (globalMaxY < maxY) {
                        globalMaxY = maxY;
                    }

                    if (globalMinY > minY) {
                        globalMinY = minY;
                    }

                    dayIndex = getDayIndex(range.get(i).getStartDate());

                    // Check collapsed bars
                    if (Float.compare(maxY, minY) == 0) {
                        // The index is recorded before the add, so the stored value is the
                        // position this entry is about to take in yValues.
                        collapsedIndexes.add(yValues.size());
                    }

                    // Center the bar in day
                    float dayIndexCentered = (float) dayIndex + 0.5f;

                    // CandleEntry takes x, shadow high, shadow low, open and close. Open is set to
                    // the max and close to the min, so the body spans the whole range. Sunday's
                    // bar sits at x = 0.5.
                    yValues.add(new CandleEntry(dayIndexCentered, maxY, minY, maxY, minY));

                    m.a.a.c("!! x: " + dayIndexCentered + "\tmax : " + maxY + "\tmin : " + minY);
                }
            } catch (ParseException e) {
                // A date that fails to parse drops only that aggregate's candle; its scores have
                // already been folded into the global max and min.
                String errorMessage = "Fail to parse date " + range.get(i).getStartDate();
                m.a.a.b(errorMessage);
            }
        }

        //Collapsed bars workaround
        for (Integer i : collapsedIndexes) {
            // When max equals min, the body has no height. Close is raised and open lowered by
            // barWidthFor(globalMaxY), so a day with max = min = 5 spans from 5 - w to 5 + w.
            yValues.get(i).setClose(yValues.get(i).getClose() + CandleChartConfigurator.barWidthFor(globalMaxY));
            yValues.get(i).setOpen(yValues.get(i).getOpen() - CandleChartConfigurator.barWidthFor(globalMaxY));
        }

        CandleDataSet set1 = new CandleDataSet(yValues, "history");
        view.showCandleChart(getWeekLabels(), set1, globalMaxY, globalMinY);

        // The int casts truncate, so a global max of 7.9 shows as 7.
        view.setMinMaxValues((int) globalMinY, (int) globalMaxY);
    }

    private void fetchTrends(String startDate, String endDate) {
        Disposable subscribe = repository.getWeeklyTrend(measureId, startDate, endDate)
                .a(applySchedulersFlowable())
                .a(RxLoadingUtils.loadingIndicatorObservable(view))
                .a(historyAggregates -> {

                    // A non-empty list is drawn; an empty one hides the chart group and shows the
                    // empty-week text instead.
                    if (historyAggregates.size() > 0) {
                        displayTrends(historyAggregates);
                    } else {
                        view.setEmptyTextVisibility(View.VISIBLE);
                        view.setChartVisibility(View.GONE);
                    }
                }, throwable -> {
                    m.a.a.a(throwable);
                    view.setLoadingProgress(R.string.something_went);
                });
        disposables.b(subscribe);
    }

    private void displayTrends(ArrayList<InferenceAggregate> historyAggregates) {
        // Visibility is switched before the chart and list are filled, which undoes an earlier
        // empty-week state.
        view.setChartVisibility(View.VISIBLE);
        view.setEmptyTextVisibility(View.GONE);

        buildChartData(historyAggregates);
        view.showAggregates(historyAggregates);
    }

    /**
     * Holds the week's start and end calendars and its label. The getters return these same
     * instances, so adding to getStart() moves the range itself.
     */
    class WeekRange {
        private Calendar start;
        private Calendar end;
        private String label;

        public WeekRange(Calendar start, Calendar end, String label) {
            this.start = start;
            this.end = end;
            this.label = label;
        }

        public Calendar getStart() {
            return start;
        }


        public Calendar getEnd() {
            return end;
        }


        public String getLabel() {
            return label;
        }
    }

    @Override
    public void setMeasureId(String measureId) {
        this.measureId = measureId;
    }

    @Override
    public void loadWeek(String measureId, Calendar calendar) {

        this.measureId = measureId;

        if (calendar == null) {
            calendar = Calendar.getInstance();
        } else {
            calendar = DateTimeUtils.copyCalendar(calendar);
        }

        weekRange = buildWeekRange(calendar);

        view.setWeekTitle(weekRange.getLabel());

        updateNextButton(weekRange.getEnd());
        fetchTrends(
                DateTimeUtils.formatDateUtc(weekRange.getStart()),
                DateTimeUtils.formatDateUtc(weekRange.getEnd()));
    }

    @Override
    public void nextWeek() {
        Calendar startDate = weekRange.getStart();
        // Adds seven days to this range's Sunday, stores the result as the selected date and loads
        // the week around it; previousWeek mirrors this with minus one week.
        startDate.add(Calendar.WEEK_OF_YEAR, 1);
        view.setSelectedDate(startDate);
        loadWeek(measureId, startDate);
    }

    @Override
    public void setDate(Calendar date) {
        // Uses the measure id from setMeasureId; the fragment's onResume calls this with the
        // activity's date.
        loadWeek(measureId, date);
    }

    @Override
    public void previousWeek() {
        Calendar startDate = weekRange.getStart();
        startDate.add(Calendar.WEEK_OF_YEAR, -1);
        view.setSelectedDate(startDate);
        loadWeek(measureId, startDate);
    }

}
