package io.intrepid.sonde.models;

import e.d.d.x.c_2;

/**
 * message has no accessor. participationId is an Integer and may be null.
 */
public class AssociatePatientWithStudyResponse {

    private String message;

    public void setParticipationId(Integer participationId) {
        this.participationId = participationId;
    }

    public Integer getParticipationId() {
        return participationId;
    }

    @c_2("id")
    private Integer participationId;
}
