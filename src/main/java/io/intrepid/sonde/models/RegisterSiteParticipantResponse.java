/*
 * Reply to a site-participant registration, mapped by Gson from latestVersionId, participantId and
 * participationId.
 */
package io.intrepid.sonde.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterSiteParticipantResponse {

    /**
     * Each field carries Expose, so it is still read when Gson excludes fields without that
     * annotation.
     */
    @SerializedName("latestVersionId")
    @Expose
    private String latestVersionId;

    @SerializedName("participantId")
    @Expose
    private String participantId;

    @SerializedName("participationId")
    @Expose
    private String participationId;

    public String getLatestVersionId() {
        return latestVersionId;
    }

    public String getParticipantId() {
        return participantId;
    }

    public String getParticipationId() {
        return participationId;
    }

    public void setLatestVersionId(String latestVersionId) {
        this.latestVersionId = latestVersionId;
    }

    public void setParticipantId(String participantId) {
        this.participantId = participantId;
    }

    public void setParticipationId(String participationId) {
        this.participationId = participationId;
    }
}
