/*
 * Plain holder for one inference record: ids for the record, user, performed activity group and
 * model, a float score, a measure version id and an inferredAt string.
 */
package io.intrepid.sonde.nova_athena.models;

public class InferenceData {

    /**
     * The fields are package-private with setters only, so code outside the package can write them
     * but not read them back; unset strings stay null and numbers stay 0.
     */
    String id;
    String userId;
    String performedActivityGroupId;
    String inferenceModelId;
    float inferenceScore;
    int measureVersionId;
    String inferredAt;


    public void setId(String id) {
        this.id = id;
    }

    public void setInferenceModelId(String inferenceModelId) {
        this.inferenceModelId = inferenceModelId;
    }

    public void setInferenceScore(float inferenceScore) {
        this.inferenceScore = inferenceScore;
    }

    public void setInferredAt(String inferredAt) {
        this.inferredAt = inferredAt;
    }

    public void setMeasureVersionId(int measureVersionId) {
        this.measureVersionId = measureVersionId;
    }

    public void setPerformedActivityGroupId(String performedActivityGroupId) {
        this.performedActivityGroupId = performedActivityGroupId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
