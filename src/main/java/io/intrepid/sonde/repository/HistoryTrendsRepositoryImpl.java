/*
 * Builds trend query URLs from a base URL, fetches them through SondeApi and hands each response
 * to HistoryTrendsDataMapper for conversion. Daily trends use one date and their own path. Weekly,
 * monthly and yearly aggregates share one URL builder and the same API call, and differ only by
 * the period string.
 */
package io.intrepid.sonde.repository;

import f.b.n;

import io.intrepid.sonde.api.SondeApi;
import io.intrepid.sonde.data.mapper.HistoryTrendsDataMapper;
import io.intrepid.sonde.domain.HistoryTrendsRepository;
import io.intrepid.sonde.models.InferenceAggregate;
import io.intrepid.sonde.models.InferenceTrends;
import io.intrepid.sonde.rest.SondeApiUtils;

import java.util.ArrayList;

public class HistoryTrendsRepositoryImpl implements HistoryTrendsRepository {
    private final SondeApi apiClient;
    private String baseUrl;
    private HistoryTrendsDataMapper mapper;

    public HistoryTrendsRepositoryImpl(SondeApi apiClient, String baseUrl, HistoryTrendsDataMapper mapper) {
        this.apiClient = apiClient;
        this.baseUrl = baseUrl;
        this.mapper = mapper;
    }

    @Override
    public n<ArrayList<InferenceTrends>> getDailyTrend(String measureId,
                                                                String date) {
        // baseUrl is joined with no separator, so it must end in a slash: base "X/", measure "m1"
        // and date "d" give "X/inference/measure/m1?date=d". The date goes in as given, without
        // URL encoding.
        String url = String.format("%sinference/measure/%s?date=%s", baseUrl, measureId, date);
        return mapper.transformDailyTrend(apiClient.getInferenceTrends(url));
    }

    @Override
    public n<ArrayList<InferenceAggregate>> getMonthlyTrends(String measureId, String startTime, String endTime) {
        // The period string is the only difference from getWeeklyTrend and getYearlyTrends.
        String url = SondeApiUtils.buildAggregateUrl(baseUrl, measureId, startTime, endTime, "monthly");
        return mapper.transformAggregate(apiClient.getInferenceAggregates(url));
    }

    @Override
    public n<ArrayList<InferenceAggregate>> getWeeklyTrend(String measureId, String startTime, String endTime) {
        String url = SondeApiUtils.buildAggregateUrl(baseUrl, measureId, startTime, endTime, "weekly");
        return mapper.transformAggregate(apiClient.getInferenceAggregates(url));
    }

    @Override
    public n<ArrayList<InferenceAggregate>> getYearlyTrends(String measureId, String startTime, String endTime) {
        String url = SondeApiUtils.buildAggregateUrl(baseUrl, measureId, startTime, endTime, "yearly");
        return mapper.transformAggregate(apiClient.getInferenceAggregates(url));
    }
}
