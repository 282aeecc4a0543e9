/*
 * Aggregate inference result carrying a score, its range bounds, the activity and run counts, and
 * a date window, all mapped to snake-case JSON keys. It can be built in code through the
 * all-fields constructor or parsed by Gson, and it exposes only getters, so values stay fixed
 * after creation.
 */
package io.intrepid.sonde.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InferenceAggregateResponse {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("score")
    private Float score;
    /**
     * Whole-number Long, unlike the Float score above; its constructor argument is named
     * inferredScore but it is written under "refined_score".
     */
    @Expose
    @SerializedName("refined_score")
    private Long refinedScore;
    @Expose
    @SerializedName("inferred_at")
    private String inferredAt;
    @Expose
    @SerializedName("label")
    private String label;
    /**
     * Long bounds, while minScore and maxScore below are Floats, so the two pairs hold different
     * numeric types.
     */
    @Expose
    @SerializedName("max")
    private Long max;
    @Expose
    @SerializedName("min")
    private Long min;
    /**
     * Primitive, so activities and runCount read as 0 when their keys are absent, while the boxed
     * fields read as null.
     */
    @Expose
    @SerializedName("activities")
    private int activities;
    @Expose
    @SerializedName("min_score")
    private Float minScore;
    @Expose
    @SerializedName("max_score")
    private Float maxScore;
    @Expose
    @SerializedName("start_date")
    private String startDate;
    @Expose
    @SerializedName("end_date")
    private String endDate;
    @Expose
    @SerializedName("run_count")
    private int runCount;

    /**
     * Arguments are positional and must follow the field order shown, for example the fourth value
     * lands in refinedScore. Gson does not run this constructor when parsing, since the class has
     * no no-argument constructor, so parsed instances get only the values present in the JSON.
     */
    public InferenceAggregateResponse(String id, String name, Float score,
                                      Long inferredScore, String inferredAt, String label,
                                      Long max, Long min, int activities, Float minScore, Float maxScore, String startDate, String endDate, int runCount) {
        this.id = id;
        this.name = name;
        this.score = score;
        this.refinedScore = inferredScore;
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
        return activities;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getId() {
        return id;
    }

    public String getInferredAt() {
        return inferredAt;
    }

    public String getLabel() {
        return label;
    }

    public Long getMax() {
        return max;
    }

    public Float getMaxScore() {
        return maxScore;
    }

    public Long getMin() {
        return min;
    }

    public Float getMinScore() {
        return minScore;
    }

    public String getName() {
        return name;
    }

    public Long getRefinedScore() {
        return refinedScore;
    }

    public int getRunCount() {
        return runCount;
    }

    public Float getScore() {
        return score;
    }

    public String getStartDate() {
        return startDate;
    }
}
