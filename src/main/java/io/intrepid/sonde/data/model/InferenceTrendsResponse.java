/*
 * Single inference data point with id, name, a Float score, a Long refined score, a timestamp
 * string and a label. It can be built through its constructor or parsed by Gson and exposes only
 * getters.
 */
package io.intrepid.sonde.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InferenceTrendsResponse {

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
     * Stored from the constructor's inferredScore argument and written under "refined_score".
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
     * Parsing with Gson bypasses this constructor, so absent keys leave fields null.
     */
    public InferenceTrendsResponse(String id, String name, Float score,
                                      Long inferredScore, String inferredAt, String label) {
        this.id = id;
        this.name = name;
        this.score = score;
        this.refinedScore = inferredScore;
        this.inferredAt = inferredAt;
        this.label = label;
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

    public String getName() {
        return name;
    }

    public Long getRefinedScore() {
        return refinedScore;
    }

    public Float getScore() {
        return score;
    }
}
