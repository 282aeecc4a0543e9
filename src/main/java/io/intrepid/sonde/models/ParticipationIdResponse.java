/*
 * Response holding a participation id. siteParticipantId and startedAt have no accessors, so only
 * participationId can be read from outside.
 */
package io.intrepid.sonde.models;

public class ParticipationIdResponse {
    private String participationId;
    private String siteParticipantId;
    private String startedAt;

    public String getParticipationId() {
        return this.participationId;
    }

    public void setParticipationId(String participationId) {
        this.participationId = participationId;
    }
}
