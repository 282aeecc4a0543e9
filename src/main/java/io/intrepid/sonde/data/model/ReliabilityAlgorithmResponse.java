/*
 * Reliability result parsed from JSON with Gson, read only through getters. Most keys are snake
 * case and mapped explicitly; id and score use their field names directly.
 */
package io.intrepid.sonde.data.model;

import com.google.gson.annotations.SerializedName;

public class ReliabilityAlgorithmResponse {

    private String id;
    /**
     * The int ids below parse as 0 when their keys are absent.
     */
    @SerializedName("inference_model_id")
    private int inferenceModelId;
    @SerializedName("inferred_at")
    private String inferredAt;
    @SerializedName("measure_id")
    private int measureId;
    @SerializedName("measure_version_id")
    private int measureVersionId;
    @SerializedName("performed_activity_group_id")
    private String performedActivityGroupId;
    @SerializedName("request_id")
    private String requestId;
    /**
     * No explicit key, so it reads "score" under Gson's default naming and stays null if the key
     * is missing.
     */
    private Double score;
    @SerializedName("user_id")
    private String userId;

    public String getId() {
        return id;
    }

    public int getInferenceModelId() {
        return inferenceModelId;
    }

    public String getInferredAt() {
        return inferredAt;
    }

    public int getMeasureId() {
        return measureId;
    }

    public int getMeasureVersionId() {
        return measureVersionId;
    }

    public String getPerformedActivityGroupId() {
        return performedActivityGroupId;
    }

    public String getRequestId() {
        return requestId;
    }

    public Double getScore() {
        return score;
    }

    public String getUserId() {
        return userId;
    }
}
