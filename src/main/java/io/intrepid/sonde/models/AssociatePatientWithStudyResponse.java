/*
 * Response model exposing one value, the participation id, which Gson fills from the JSON key "id"
 * and not from a key of the field's own name.
 */
package io.intrepid.sonde.models;

import com.google.gson.annotations.SerializedName;

public class AssociatePatientWithStudyResponse {

    private String message;

    public void setParticipationId(Integer participationId) {
        this.participationId = participationId;
    }

    public Integer getParticipationId() {
        return participationId;
    }

    @SerializedName("id")
    private Integer participationId;
}
