/*
 * Summary of inference results with start and end dates, run and activity counts, and score
 * bounds. The constructor sets every field, and no method here changes them afterward. Scores are
 * nullable Float values and the refined score and min/max bounds are nullable Long values, so
 * callers that unbox them must handle null. activities and runCount are primitive ints.
 */
package io.intrepid.sonde.models;

public class InferenceAggregate {
    private int activities;
    private String endDate;
    private String id;
    private String inferredAt;
    private String label;
    private Long max;
    private Float maxScore;
    private Long min;
    private Float minScore;
    private String name;
    private Long refinedScore;
    private int runCount;
    private Float score;
    private String startDate;

    /**
     * The parameter order differs from the field order: id, name, score, refinedScore, inferredAt,
     * label, max, min, activities, minScore, maxScore, startDate, endDate, runCount. Neighbouring
     * parameters of the same type, such as max and min or minScore and maxScore, can be swapped
     * without a compile error.
     */
    public InferenceAggregate(String id, String name, Float score, Long refinedScore, String inferredAt, String label, Long max, Long min, int activities, Float minScore, Float maxScore, String startDate, String endDate, int runCount) {
        this.id = id;
        this.name = name;
        this.score = score;
        this.refinedScore = refinedScore;
        this.inferredAt = inferredAt;
        this.label = label;
        this.max = max;
        this.min = min;
        this.activities = activities;
        this.minScore = minScore;
        this.maxScore = maxScore;
        this.startDate = startDate;
        this.endDate = endDate;
        this.runCount = runCount;
    }

    public int getActivities() {
        return this.activities;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public String getId() {
        return this.id;
    }

    public String getInferredAt() {
        return this.inferredAt;
    }

    public String getLabel() {
        return this.label;
    }

    public Long getMax() {
        return this.max;
    }

    public Float getMaxScore() {
        return this.maxScore;
    }

    public Long getMin() {
        return this.min;
    }

    public Float getMinScore() {
        return this.minScore;
    }

    public String getName() {
        return this.name;
    }

    public Long getRefinedScore() {
        return this.refinedScore;
    }

    public int getRunCount() {
        return this.runCount;
    }

    public Float getScore() {
        return this.score;
    }

    public String getStartDate() {
        return this.startDate;
    }
}
