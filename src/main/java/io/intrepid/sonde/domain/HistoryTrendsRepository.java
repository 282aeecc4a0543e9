/*
 * Declares inference trend queries at daily, weekly, monthly and yearly granularity, each
 * returning an n of a list.
 */
package io.intrepid.sonde.domain;

import f.b.n;

import io.intrepid.sonde.models.InferenceAggregate;
import io.intrepid.sonde.models.InferenceTrends;

import java.util.ArrayList;

public interface HistoryTrendsRepository {
    /**
     * Only daily trends yield InferenceTrends. The others yield InferenceAggregate, and only
     * weekly takes a timezone offset.
     */
    n<ArrayList<InferenceTrends>> getDailyTrend(String startDate, String endDate);

    n<ArrayList<InferenceAggregate>> getWeeklyTrend(String startWeek, String endWeek, String timezoneOffset);

    n<ArrayList<InferenceAggregate>> getMonthlyTrends(String userId, String startDate, String endDate);

    n<ArrayList<InferenceAggregate>> getYearlyTrends(String userId, String startDate, String endDate);
}
