/*
 * Gson target for an inference result: InferenceMeasure entries under "inferences" and per-measure
 * errors under "error". inferenceCallStatus has no Gson annotations and is set by callers through
 * its setter. Setters replace whole lists, and getters return the stored lists, so changes made
 * through them reach this object.
 */
package io.intrepid.sonde.nova_athena.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.intrepid.sonde.nova_athena.screens.measures.InferenceMeasure;

import java.util.ArrayList;

public class Inference {

    @SerializedName("inferences")
    @Expose
    public ArrayList<InferenceMeasure> inferenceMeasures;

    @SerializedName("error")
    @Expose
    public ArrayList<InferenceScoreError> measuresError;

    private int inferenceCallStatus;

    public int getInferenceCallStatus() {
        return inferenceCallStatus;
    }

    public ArrayList<InferenceMeasure> getInferenceMeasures() {
        return inferenceMeasures;
    }

    public ArrayList<InferenceScoreError> getMeasuresError() {
        return measuresError;
    }

    public void setInferenceCallStatus(int inferenceCallStatus) {
        this.inferenceCallStatus = inferenceCallStatus;
    }

    public void setInferenceMeasures(ArrayList<InferenceMeasure> inferenceMeasures) {
        this.inferenceMeasures = inferenceMeasures;
    }

    public void setMeasuresError(ArrayList<InferenceScoreError> measuresError) {
        this.measuresError = measuresError;
    }
}
