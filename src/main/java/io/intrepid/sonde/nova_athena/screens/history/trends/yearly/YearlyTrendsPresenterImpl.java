/*
 * Loads a year of monthly score aggregates for one measure and drives the yearly view. loadYear
 * copies the given date (or now), derives UTC-formatted first and last days of its year, updates
 * the title and the next arrow, and then subscribes to the repository. A non-empty result shows
 * the chart and list, and an empty one shows the empty message instead. The copied calendar is
 * shared state that nextYear, previousYear and selectMonth change, so loadYear or setDate must run
 * before those methods or they dereference a null calendar.
 */
package io.intrepid.sonde.nova_athena.screens.history.trends.yearly;

import android.view.View;

import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.repository.ConfigurationRepositoryImpl;
import io.intrepid.sonde.repository.HistoryTrendsRepositoryImpl;
import io.intrepid.sonde.data.mapper.HistoryTrendsDataMapper;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.domain.HistoryTrendsRepository;
import io.intrepid.sonde.models.InferenceAggregate;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.util.CandleChartConfigurator;
import io.intrepid.sonde.util.DateTimeUtils;
import io.intrepid.sonde.util.RxLoadingUtils;
import io.sonde.R;

import m.a.a;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class YearlyTrendsPresenterImpl extends BasePresenter<YearlyTrendsView> implements YearlyTrendsPresenter {

    private final HistoryTrendsRepository repository;
    /**
     * This is null until the first loadYear. After that it is this presenter's own copy, which the
     * helpers below change in place.
     */
    private Calendar calendar;
    private String measureId;

    public YearlyTrendsPresenterImpl(YearlyTrendsView view, PresenterDependencies dependencies) {
        super(view, dependencies);

        ConfigurationRepositoryImpl configurationRepository =
                new ConfigurationRepositoryImpl(SharedPreferenceStore.getInstance(SondeApplication.getInstance()));

        repository = new HistoryTrendsRepositoryImpl(
                SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                configurationRepository.getInferenceMetricsBaseURL(),
                new HistoryTrendsDataMapper());
    }

    private int getMonthIndex(String monthName) throws ParseException {
        return DateTimeUtils.parseDateToCalendar(monthName).get(Calendar.MONTH);
    }

    /**
     * Changes cal in place. December is set before getActualMaximum is read, so the day becomes
     * 31.
     */
    private String getYearEnd(Calendar cal) {
        cal.set(Calendar.MONTH, 11);
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return DateTimeUtils.formatDateUtc(cal);
    }

    /**
     * Run after getYearEnd on the same calendar, this moves it from the last day to the first day
     * of the same year, which is the state loadYear leaves behind.
     */
    private String getYearStart(Calendar cal) {
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, 0);
        return DateTimeUtils.formatDateUtc(cal);
    }

    private String getYearString(Calendar cal) {
        int year = cal.get(Calendar.YEAR);
        return String.valueOf(year);
    }

    private void buildCandleData(ArrayList<InferenceAggregate> aggregates) {
        ArrayList<CandleEntry> candleEntries = new ArrayList<>();
        ArrayList<Integer> invisibleCandles = new ArrayList<>();
        // Both bounds start at 0 and are reset only from element 0. If element 0 is null, min can
        // never go above 0 and max can never go below 0.
        float max = 0;
        float min = 0;

        for (int i = 0; i < aggregates.size(); ++i) {
            try {

                if (aggregates.get(i) == null) {
                    continue;
                }

                if (i == 0) {
                    max = aggregates.get(0).getMaxScore();
                    min = aggregates.get(0).getMinScore();
                }

                Float maxValue = aggregates.get(i).getMaxScore();
                Float minValue = aggregates.get(i).getMinScore();

                if (max < maxValue) {
                    max = maxValue;
                }

                if (min > minValue) {
                    min = minValue;
                }

                // A parse failure here skips this candle, but max and min have already taken this
                // aggregate's scores into account.
                int month = getMonthIndex(aggregates.get(i).getStartDate());

                // The index is the position this entry is about to take in candleEntries. It is
                // recorded so the entry can be stretched once the final max is known.
                if (Float.compare(minValue, maxValue) == 0) {
                    invisibleCandles.add(candleEntries.size());
                }

                // Adding 0.5 centres the candle within its month slot, so March (index 2) is drawn
                // at 2.5. selectMonth truncates the value back to the index.
                float x = (float) month + 0.5f;

                // Arguments are x, shadow high, shadow low, open and close. Open is set to max and
                // close to min, so the body spans the month's range.
                candleEntries.add(new CandleEntry(
                        x,
                        maxValue,
                        minValue,
                        maxValue,
                        minValue
                ));
                a.c("!! x: " + x + "\tmax : " + maxValue + "\tmin : " + minValue);
            } catch (ParseException e) {
                a.b("Fail to parse date " + aggregates.get(i).getStartDate());
            }
        }

        // Candles whose max equals min are stretched so they remain visible
        for (Integer index : invisibleCandles) {
            // A flat entry with open = close = v becomes close = v + w and open = v − w, where w =
            // barWidthFor(max). This needs the final max, so it runs after the loop.
            candleEntries.get(index).setClose(candleEntries.get(index).getClose() + CandleChartConfigurator.barWidthFor(max));
            candleEntries.get(index).setOpen(candleEntries.get(index).getOpen() - CandleChartConfigurator.barWidthFor(max));
        }

        CandleDataSet candleDataSet = new CandleDataSet(candleEntries, "history");

        view.showCandleChart(loadMonthInitials(), candleDataSet, max, min);
        // The int casts truncate toward zero, so a max of 7.9 is shown as 7.
        view.setMinMaxValues((int) min, (int) max);
    }

    /**
     * Next is visible only when the same moment one year later is already in the past. While the
     * current year is shown, that moment lies in the future, so the arrow is INVISIBLE and still
     * takes up space.
     */
    private void updateNavigation(Calendar date) {
        Calendar nextDate = DateTimeUtils.copyCalendar(date);
        nextDate.add(Calendar.YEAR, 1);
        view.setNextVisibility(nextDate.getTime().before(new Date()) ? View.VISIBLE : View.INVISIBLE);
    }

    private void fetchYearlyTrends(String start, String end) {
        f.b.b0.b disposable = repository.getYearlyTrends(measureId, start, end)
                .a(applySchedulersFlowable())
                .a(RxLoadingUtils.loadingIndicatorObservable(view))
                .a(aggregates -> {
                    // With an empty list, buildCandleData and showAggregates never run, so the
                    // chart area is hidden and the previous list adapter stays in place.
                    if (aggregates.size() > 0) {
                        showYearlyTrends(aggregates);
                    } else {
                        view.setEmptyVisibility(View.VISIBLE);
                        view.setChartVisibility(View.GONE);
                    }
                }, throwable -> {
                    a.a(throwable);
                    // On failure the view receives the error string resource id, and chart and
                    // empty visibility are left as they were.
                    view.onPageSelected(R.string.something_went);
                });
        disposables.b(disposable);
    }

    private void showYearlyTrends(ArrayList<InferenceAggregate> aggregates) {
        // The chart is made visible before its data is built, and the list is filled last.
        view.setChartVisibility(View.VISIBLE);
        view.setEmptyVisibility(View.GONE);
        buildCandleData(aggregates);
        view.showAggregates(aggregates);
    }

    private void showYearTitle(Calendar date) {
        String yearTitle = getYearString(date);
        view.setYearTitle(yearTitle);
    }

    /**
     * Copies the month_initials array into a mutable list, which is used as the chart's axis
     * labels.
     */
    private ArrayList<String> loadMonthInitials() {
        String[] mAbbrev = SondeApplication.getInstance()
                .getApplicationContext()
                .getResources()
                .getStringArray(R.array.month_initials);

        return new ArrayList<String>(Arrays.asList(mAbbrev));
    }

    @Override
    public void nextYear() {
        // This requires a prior loadYear, otherwise calendar is null. The view receives this same
        // object, and loadYear then replaces the field with a copy.
        calendar.add(Calendar.YEAR, 1);
        view.showSelectedDate(calendar);
        loadYear(measureId, calendar);
    }

    @Override
    public void selectMonth(float selectedDate) {
        // The cast truncates the candle x, so 5.5 becomes 5, which is June. Because loadYear left
        // the day at 1, setting the month never rolls over into the next month.
        calendar.set(Calendar.MONTH, (int) selectedDate);
        a.c("!! Year onChartClicked: " + calendar.getTime());
        view.showSelectedDate(calendar);
        view.navigateToMonth();
    }

    @Override
    public void setMeasureId(String measureId) {
        this.measureId = measureId;
    }

    @Override
    public void loadYear(String measureId, Calendar date) {
        this.measureId = measureId;
        // A null date means the current date. The copy keeps the in-place changes below away from
        // the caller's Calendar.
        calendar = DateTimeUtils.copyCalendar(date == null ? Calendar.getInstance() : date);
        // The order matters: the end date is computed first, then the start date, which leaves
        // calendar at the first day of its year. Reversing the calls would leave it at December
        // 31.
        String end = getYearEnd(calendar);
        String start = getYearStart(calendar);

        updateNavigation(calendar);
        showYearTitle(calendar);

        fetchYearlyTrends(start, end);
    }

    @Override
    public void setDate(Calendar date) {

        // Reuses the measure id stored by setMeasureId or by an earlier loadYear.
        loadYear(measureId, date);
    }

    @Override
    public void previousYear() {
        calendar.add(Calendar.YEAR, -1);
        view.showSelectedDate(calendar);
        loadYear(measureId, calendar);
    }
}
