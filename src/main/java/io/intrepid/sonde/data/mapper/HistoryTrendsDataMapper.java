/*
 * Turns inference aggregate and trend responses into the app's InferenceAggregate and
 * InferenceTrends models, one at a time or as whole lists. The single-item transform overloads
 * copy fields through constructors and return null for null input. The ArrayList overloads call
 * them for each element and drop null elements, so the output can be shorter than the input. The
 * overloads taking n-typed arguments pass a lambda to that value's a method; the lambda runs the
 * ArrayList overload on each list it receives and hands the mapped list to n.a.
 */
package io.intrepid.sonde.data.mapper;

import f.b.d0.e_2;
import f.b.n;
import f.b.q;

import io.intrepid.sonde.data.model.InferenceAggregateResponse;
import io.intrepid.sonde.data.model.InferenceTrendsResponse;
import io.intrepid.sonde.models.InferenceAggregate;
import io.intrepid.sonde.models.InferenceTrends;
import io.intrepid.sonde.util.DateTimeUtils;

import java.util.ArrayList;

public class HistoryTrendsDataMapper {
    /**
     * Passes fourteen response fields to the InferenceAggregate constructor by position, so the
     * argument order here must match that constructor's parameter order; inferredAt is passed
     * through unchanged.
     */
    public InferenceAggregate transform(InferenceAggregateResponse inferenceAggregateResponse) {
        InferenceAggregate infAggItem = null;
        if (inferenceAggregateResponse != null) {
            infAggItem = new InferenceAggregate(inferenceAggregateResponse.getId(),
                    inferenceAggregateResponse.getName(),
                    inferenceAggregateResponse.getScore(),
                    inferenceAggregateResponse.getRefinedScore(),
                    inferenceAggregateResponse.getInferredAt(),
                    inferenceAggregateResponse.getLabel(),
                    inferenceAggregateResponse.getMax(),
                    inferenceAggregateResponse.getMin(),
                    inferenceAggregateResponse.getActivities(),
                    inferenceAggregateResponse.getMinScore(),
                    inferenceAggregateResponse.getMaxScore(),
                    inferenceAggregateResponse.getStartDate(),
                    inferenceAggregateResponse.getEndDate(),
                    inferenceAggregateResponse.getRunCount());
        }
        return infAggItem;
    }

    /**
     * Unlike the aggregate mapping, inferredAt is converted with DateTimeUtils.normalizeDateTime
     * before it is stored.
     */
    public InferenceTrends transform(InferenceTrendsResponse inferenceTrendsResponse) {
        InferenceTrends myItem = null;
        if (inferenceTrendsResponse != null) {
            // Only six fields are carried over for trends, in constructor order: id, name, score,
            // refined score, normalized inferredAt and label.
            myItem = new InferenceTrends(inferenceTrendsResponse.getId(),
                    inferenceTrendsResponse.getName(),
                    inferenceTrendsResponse.getScore(),
                    inferenceTrendsResponse.getRefinedScore(),
                    DateTimeUtils.normalizeDateTime(inferenceTrendsResponse.getInferredAt()),
                    inferenceTrendsResponse.getLabel());
        }
        return myItem;
    }

    /**
     * Passes a lambda to a that maps each received list with the ArrayList overload and wraps the
     * mapped list with n.a; the explicit cast to e_2 fixes the lambda's target type.
     */
    public n<ArrayList<InferenceAggregate>> transformAggregate(n<ArrayList<InferenceAggregateResponse>> arrayListObservable) {
        return arrayListObservable.a((e_2<ArrayList<InferenceAggregateResponse>, q<? extends ArrayList<InferenceAggregate>>>)
                it -> n.<ArrayList<InferenceAggregate>>a(transformAggregate(it)));
    }

    /**
     * Skips null elements, so a list of [r1, null, r2] yields two aggregates; the list itself must
     * be non-null, because the loop iterates it directly.
     */
    public ArrayList<InferenceAggregate> transformAggregate(ArrayList<InferenceAggregateResponse> inferenceAggregateResponses) {
        ArrayList<InferenceAggregate> list = new ArrayList<>();
        for (InferenceAggregateResponse inferenceAggregate: inferenceAggregateResponses) {
            if (inferenceAggregate != null) list.add(transform(inferenceAggregate));
        }
        return list;
    }

    /**
     * Same pattern as transformAggregate, using the ArrayList overload of transformDailyTrend.
     */
    public n<ArrayList<InferenceTrends>> transformDailyTrend(n<ArrayList<InferenceTrendsResponse>> trendsObservable) {
        return trendsObservable.a((e_2<ArrayList<InferenceTrendsResponse>, q<? extends ArrayList<InferenceTrends>>>)
                it -> n.<ArrayList<InferenceTrends>>a(transformDailyTrend(it)));
    }

    /**
     * Skips null elements the same way, and the list must be non-null; each trend's inferredAt is
     * normalized inside transform.
     */
    public ArrayList<InferenceTrends> transformDailyTrend(ArrayList<InferenceTrendsResponse> inferenceTrendsArrayList) {
        ArrayList<InferenceTrends> list = new ArrayList<>();
        for (InferenceTrendsResponse inferenceTrendsResponse: inferenceTrendsArrayList) {
            if (inferenceTrendsResponse != null) list.add(transform(inferenceTrendsResponse));
        }
        return list;
    }
}
