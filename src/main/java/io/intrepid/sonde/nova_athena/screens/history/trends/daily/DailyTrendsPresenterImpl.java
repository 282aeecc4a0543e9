/*
 * Loads one day's inference trends for a metric and turns them into an hourly candle chart and a
 * tap marker on DailyTrendsView. loadDateWithType is the entry point: it stores the metric and the
 * date, shows the date, sets the next button, then subscribes to the repository. nextDay and
 * previousDay shift selectedDate and go back through loadDateWithType. On data, showTrends passes
 * the list to the view, and showChart builds one candle for each hour that has trends, tracking
 * minValue and maxValue across hours for the axis range. onValueSelected reads selectedDate, so a
 * load must come first.
 */
package io.intrepid.sonde.nova_athena.screens.history.trends.daily;

import android.view.View;

import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

import f.b.d0.c_2;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.HistoryTrendsDataMapper;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.models.InferenceTrends;
import io.intrepid.sonde.repository.ConfigurationRepositoryImpl;
import io.intrepid.sonde.repository.HistoryTrendsRepositoryImpl;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.util.CandleChartConfigurator;
import io.intrepid.sonde.util.DateTimeUtils;
import io.intrepid.sonde.util.RxLoadingUtils;
import io.sonde.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import m.a.a;

public class DailyTrendsPresenterImpl extends BasePresenter<DailyTrendsView> implements DailyTrendsPresenter {
    /**
     * Built once in the constructor from the shared API client and the configured inference
     * metrics base URL.
     */
    private final HistoryTrendsRepositoryImpl trendsRepository;
    private Calendar selectedDate;
    private String metricType;
    /**
     * Reset to 100 and 0 at the start of each showChart, then widened by computeMinScore and
     * computeMaxScore. The per-hour sentinels 100.1 and -0.1 lie just outside these starting
     * values, so an hour with no trends never moves them.
     */
    private float minValue = 100f;
    private float maxValue = 0f;

    public DailyTrendsPresenterImpl(DailyTrendsView view, PresenterDependencies presenterDependencies) {
        super(view, presenterDependencies);

        ConfigurationRepositoryImpl configurationRepository =
                new ConfigurationRepositoryImpl(SharedPreferenceStore.getInstance(SondeApplication.getInstance()));
        trendsRepository = new HistoryTrendsRepositoryImpl(
                SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                configurationRepository.getInferenceMetricsBaseURL(), new HistoryTrendsDataMapper());
    }

    /**
     * Eight labels, one for each three-hour block starting at midnight. Index 4 is noon, and the
     * indices match the groups used by hourToXValue and formatHourRange.
     */
    private ArrayList<String> getTimeLabels() {
        ArrayList<String> timeLabels = new ArrayList<>();
        timeLabels.add("12A");
        timeLabels.add("3");
        timeLabels.add("6");
        timeLabels.add("9");
        timeLabels.add("12P");
        timeLabels.add("3");
        timeLabels.add("6");
        timeLabels.add("9");

        return timeLabels;
    }

    private float getMaxValue() {
        return maxValue;
    }

    private float getMinValue() {
        return minValue;
    }

    private void loadDailyTrends(String date) {
        f.b.b0.b disposable = trendsRepository.getDailyTrend(metricType, date)
                .a(applySchedulersFlowable())
                .a(RxLoadingUtils.loadingIndicatorObservable(view))
                .a((c_2<ArrayList<InferenceTrends>>) data -> {
                    // A non-empty list draws the chart. An empty one shows the empty state and
                    // hides the chart instead.
                    if (data.size() > 0) {
                        showTrends(date, data);
                    } else {
                        view.setEmptyStateVisibility(View.VISIBLE);
                        view.setChartVisibility(View.GONE);
                    }
                }, throwable -> {
                    a.a(throwable);
                    // On failure the view receives the something_went string resource id through
                    // setLoadingVisibility.
                    view.setLoadingVisibility(R.string.something_went);
                });

        disposables.b(disposable);
    }

    /**
     * Takes the second space-separated token and the part before its first colon; for example, a
     * token of 14:30:00 gives 14. Input without a space, or with a non-numeric hour, throws.
     */
    private float parseHour(String hour) {
        String[] time = hour.split(" ");
        time = time[1].split(":");
        return Float.parseFloat(time[0]);
    }

    /**
     * Moves the marker left of the highlight. The first candle uses a third of barSize, and the
     * last uses 1 + 1/1.5 times it (53 becomes about 88.3), before Utils.convertDpToPixel is applied.
     */
    private float computeBarX(Highlight highlight, float barSize, int numberOfLabels, int position) {
        float barX;

        if (position == 0) {
            barX = highlight.getXPx();
            barSize = barSize / 3;
        } else if (position != (numberOfLabels - 1)) {
            barX = highlight.getXPx();
        } else {
            barX = highlight.getXPx();
            barSize = barSize + (barSize / 1.5f);
        }
        barSize = Utils.convertDpToPixel(barSize);
        return barX - barSize;
    }

    private String formatHourRange(ArrayList<String> labels, float xValue) {
        String previousHour;
        String nextHour;
        String horizontalMarkerText;
        // Worked example: xValue 5.5 gives integerPart 5 and label "3"; fraction 0.5 adds one,
        // giving 4, next hour 5, and the pm label. For 0.25 the result is 12 - 1 with the am
        // label.
        int integerPart = (int) xValue;
        float floatPart = xValue - (float) integerPart;

        previousHour = labels.get(integerPart);

        int previousHourValue;
        if (previousHour.contains(view.getLabel(R.string.time_12))) {
            previousHourValue = 12;
        } else {
            previousHourValue = Integer.parseInt(previousHour);
        }

        // Groups 0 and 4 start at a 12 label, so their quarters map to 12, 1 and 2 directly
        // instead of by adding to 12. The exact float comparisons hold because hourToXValue only
        // produces multiples of 0.25, which floats store exactly.
        if (integerPart == 0 || integerPart == 4) {
            if (floatPart == 0.25f) {
                previousHourValue = 12;
            } else if (floatPart == 0.5f) {
                previousHourValue = 1;
            } else if (floatPart == 0.75f) {
                previousHourValue = 2;
            }
        } else {
            if (floatPart == 0.5f) {
                previousHourValue++;
            } else if (floatPart == 0.75f) {
                previousHourValue += 2;
            }
        }

        if (previousHourValue == 12) {
            nextHour = String.valueOf(1);
        } else {
            nextHour = String.valueOf(previousHourValue + 1);
        }

        String amPmString;
        // Groups 0 to 3 cover midnight to before noon, and groups 4 to 7 cover noon onward.
        if (integerPart <= 3) {
            amPmString = view.getLabel(R.string.am);
        } else {
            amPmString = view.getLabel(R.string.pm);
        }

        horizontalMarkerText = previousHourValue + " - " + nextHour
                + " " + amPmString;

        return horizontalMarkerText;
    }

    private ArrayList<InferenceTrends> filterTrendsForHour(int hour, ArrayList<InferenceTrends> trends) {
        ArrayList<InferenceTrends> trendsForHour = new ArrayList<>();
        for (InferenceTrends trend : trends) {
            float currentHour = parseHour(trend.getInferredAt());
            // parseHour yields whole numbers, so this range test keeps exactly the trends whose
            // hour equals hour.
            if (currentHour >= hour && currentHour < (hour + 1)) {
                trendsForHour.add(trend);
            }
        }

        return trendsForHour;
    }

    private void showTrends(String date, ArrayList<InferenceTrends> trends) {
        view.setChartVisibility(View.VISIBLE);
        view.setEmptyStateVisibility(View.GONE);

        view.showTrends(trends, date);
        showChart(trends);
    }

    private void showDate(Calendar selectedDate) {
        String month = DateTimeUtils.getShortMonthName(selectedDate.get(Calendar.MONTH));
        String date = selectedDate.get(Calendar.DAY_OF_MONTH) + " "
                + month + " "
                + selectedDate.get(Calendar.YEAR);

        view.showSelectedDate(date);
    }

    private void showChart(ArrayList<InferenceTrends> trends) {
        ArrayList<CandleEntry> entries = new ArrayList<>();
        ArrayList<Integer> minMaxEqualPosition = new ArrayList<>();
        minValue = 100f;
        maxValue = 0f;
        // Each of the 24 hours scans the whole trend list.
        for (int i = 0; i < 24; i++) {
            float averageMx;
            float averageMin;
            ArrayList<InferenceTrends> filteredTrendsForHour = filterTrendsForHour(i, trends);
            averageMx = computeMaxScore(filteredTrendsForHour);
            averageMin = computeMinScore(filteredTrendsForHour);

            // Hours without any trend keep the initial sentinel values and are skipped
            if (Float.compare(averageMx, -0.1f) != 0 || Float.compare(averageMin, 100.1f) != 0) {
                if (Float.compare(averageMx, averageMin) == 0) {
                    // The index into entries is stored rather than the hour, because skipped hours
                    // make the two differ.
                    minMaxEqualPosition.add(entries.size());
                }
                // open is the maximum and close the minimum, so the candle body spans the hour's
                // score range.
                entries.add(new CandleEntry(hourToXValue(i), averageMx, averageMin, averageMx, averageMin));
            }
        }

        // Widen candles whose minimum equals their maximum so that they stay visible
        for (Integer position : minMaxEqualPosition) {
            // close is raised and open lowered by the same amount, giving a flat candle a body of
            // twice barWidthFor of the day's maximum. By this point the loop has finished, so
            // getMaxValue is the final maximum.
            entries.get(position).setClose(entries.get(position).getClose() +
                    CandleChartConfigurator.barWidthFor(getMaxValue()));
            entries.get(position).setOpen(entries.get(position).getOpen() -
                    CandleChartConfigurator.barWidthFor(getMaxValue()));
        }

        CandleDataSet dataSet = new CandleDataSet(entries, "history");
        view.showChart(getTimeLabels(), dataSet, getMaxValue(), getMinValue());
        // Both bounds are truncated to int, so 37.8 becomes 37.
        view.setAxisRange((int) getMinValue(), (int) getMaxValue());
    }

    private float computeMaxScore(ArrayList<InferenceTrends> trends) {
        // Each trend contributes its refined score when that is non-null, otherwise its plain
        // score. An empty list returns -0.1, the value showChart treats as no data.
        float score = -0.1f;
        for (InferenceTrends trend : trends) {
            if (trend.getRefinedScore() != null) {
                if (score < trend.getRefinedScore()) {
                    score = trend.getRefinedScore();
                }
            } else if (score < trend.getScore()) {
                score = trend.getScore();
            }
        }

        if (maxValue < score) {
            maxValue = score;
        }

        return score;
    }

    private float computeMinScore(ArrayList<InferenceTrends> trends) {
        // Mirrors computeMaxScore: an empty list returns 100.1, and minValue shrinks whenever a
        // lower score is found.
        float score = 100.1f;
        for (InferenceTrends trend : trends) {
            if (trend.getRefinedScore() != null) {
                if (score > trend.getRefinedScore()) {
                    score = trend.getRefinedScore();
                }
            } else if (score > trend.getScore()) {
                score = trend.getScore();
            }
        }

        if (minValue > score) {
            minValue = score;
        }

        return score;
    }

    // Maps an hour of the day onto the x axis, where each label covers three hours
    private float hourToXValue(int hour) {
        float group = 0;
        float i = 0;

        if (hour >= 0 && hour < 3) {
            i = hour - 0;
        } else if (hour >= 3 && hour < 6) {
            group = 1;
            i = hour - 3;
        } else if (hour >= 6 && hour < 9) {
            group = 2;
            i = hour - 6;
        } else if (hour >= 9 && hour < 12) {
            group = 3;
            i = hour - 9;
        } else if (hour >= 12 && hour < 15) {
            group = 4;
            i = hour - 12;
        } else if (hour >= 15 && hour < 18) {
            group = 5;
            i = hour - 15;
        } else if (hour >= 18 && hour < 21) {
            group = 6;
            i = hour - 18;
        } else if (hour >= 21 && hour < 24) {
            group = 7;
            i = hour - 21;
        } else {
            return 0f;
        }
        // Each hour lands a quarter step into its group; for example, hour 14 gives group 4 and i
        // 2, so 4.75, and hour 0 gives 0.25. A value with fraction zero never appears, and hours
        // outside 0 to 23 return 0.
        return group + (i + 1) * 0.25f;
    }

    private void updateNextButton() {
        Calendar nextDate = DateTimeUtils.copyCalendar(selectedDate);
        nextDate.add(Calendar.DAY_OF_MONTH, 1);

        // Compares the same time of day one day later with now, so while today is selected the
        // arrow is hidden. INVISIBLE keeps the arrow's space in the layout.
        if (nextDate.getTime().before(new Date())) {
            view.setNextVisibility(View.VISIBLE);
        } else {
            view.setNextVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void nextDay() {
        // Changes selectedDate in place, so it needs an earlier load to have set it;
        // loadDateWithType then replaces it with copyCalendar's result.
        selectedDate.add(Calendar.DATE, 1);
        view.showDate(selectedDate);
        loadDateWithType(selectedDate, metricType);
    }

    @Override
    public void onValueSelected(Entry entry, Highlight highlight) {
        ArrayList<String> labels = getTimeLabels();

        // Truncation maps a candle at 4.75 to label group 4.
        int position = (int) entry.getX();
        // Base marker offset in dp, adjusted for the first and last groups in computeBarX.
        float barSize = 53f;

        float barX = computeBarX(highlight, barSize, labels.size(), position);
        String month = selectedDate.get(Calendar.DAY_OF_MONTH) + " "
                + DateTimeUtils.getShortMonthName(selectedDate.get(Calendar.MONTH));

        String timeRange = formatHourRange(labels, entry.getX());
        view.showMarker(barX, month, timeRange,
                String.valueOf((int)((CandleEntry) entry).getLow()), String.valueOf((int)((CandleEntry) entry).getHigh()));
    }

    @Override
    public void setMetricType(String metricType) {
        this.metricType = metricType;
    }

    @Override
    public void loadDate(Calendar date) {
        loadDateWithType(date, metricType);
    }

    @Override
    public void loadDateWithType(Calendar date, String type) {
        metricType = type;
        view.showLoading();
        // A null date falls back to the current moment.
        if (date == null) {
            date = Calendar.getInstance();
        }
        selectedDate = DateTimeUtils.copyCalendar(date);
        showDate(selectedDate);
        updateNextButton();
        // The request date is the UTC-formatted string of selectedDate, while the screen shows
        // day, short month and year from the same calendar.
        loadDailyTrends(DateTimeUtils.formatDateUtc(selectedDate));
    }

    @Override
    public void previousDay() {
        selectedDate.add(Calendar.DATE, -1);
        view.showDate(selectedDate);
        loadDateWithType(selectedDate, metricType);
    }
}
