/*
 * Gson model of one past inference, with an id, a name, a raw score, a refined score, a colour, a
 * timestamp and a label, built from JSON or through the all-fields constructor.
 */
package io.intrepid.sonde.nova_athena.models.history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InferenceHistoryResponse {

    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("name")
    @Expose
    public String name;
    /**
     * The raw score is a Float, while refinedScore under "refined_score" is a Long, so the refined
     * value carries no fractional part.
     */
    @SerializedName("score")
    @Expose
    public Float score;
    @SerializedName("refined_score")
    @Expose
    public Long refinedScore;
    /**
     * Bound to the JSON key "color_code" although the field is named color.
     */
    @SerializedName("color_code")
    @Expose
    public String color;
    @SerializedName("inferred_at")
    @Expose
    public String inferredAt;
    @SerializedName("label")
    @Expose
    public String label;

    /**
     * Assigns every field from its arguments in declaration order, so any of them may be null.
     */
    public InferenceHistoryResponse(String id, String name, Float score, Long refinedScore, String color, String inferredAt, String label) {
        this.id = id;
        this.name = name;
        this.score = score;
        this.refinedScore = refinedScore;
        this.color = color;
        this.inferredAt = inferredAt;
        this.label = label;
    }

    public String getColor() {
        return color;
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

    /**
     * id is the only field with a setter; the rest change only through direct public field access.
     */
    public void setId(String id) {
        this.id = id;
    }
}
