package io.intrepid.sonde.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Result of a measure's decision algorithm; the outcome is "HIGH_RISK" or another risk level.
 */
public class DecicionAlgoResponse {

    @SerializedName("outcome")
    private String outcome;

    public String getOutcome() {
        return outcome;
    }
}
