/*
 * Data point for a trend series: one inference's id, name, raw score, refined score, time and
 * label. The constructor sets all of them and the class exposes them only through getters. score
 * is a nullable Float and refinedScore a nullable Long, so callers that unbox them must handle
 * null.
 */
package io.intrepid.sonde.models;

public class InferenceTrends {
    private String id;
    private String inferredAt;
    private String label;
    private String name;
    private Long refinedScore;
    private Float score;

    public InferenceTrends(String id, String name, Float score, Long refinedScore, String inferredAt, String label) {
        this.id = id;
        this.name = name;
        this.score = score;
        this.refinedScore = refinedScore;
        this.inferredAt = inferredAt;
        this.label = label;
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

    public String getName() {
        return this.name;
    }

    public Long getRefinedScore() {
        return this.refinedScore;
    }

    public Float getScore() {
        return this.score;
    }

}
