/*
 * Outermost reliability request body, nesting its payload under "measure"; in full it serializes
 * as {"measure":{"activity_group":{"id":..,"activities":[..]}}}.
 */
package io.intrepid.sonde.data.model;

import com.google.gson.annotations.SerializedName;

public class ReliabilityAlgorithmRequest {

    @SerializedName("measure")
    private RAmeasureRequest rAmeasureRequest;

    public ReliabilityAlgorithmRequest(RAmeasureRequest rAmeasure) {
        this.rAmeasureRequest = rAmeasure;
    }
}
