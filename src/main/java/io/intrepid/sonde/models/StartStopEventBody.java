/*
 * JSON body for an event. The constructor fixes the event type, the latest version id and the
 * exercise id. The site id and the site-specific patient id stay null until their setters are
 * called.
 */
package io.intrepid.sonde.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StartStopEventBody {

    @Expose
    @SerializedName("siteId")
    private String siteId;

    @Expose
    @SerializedName("eventType")
    private String eventType;

    @Expose
    @SerializedName("latestVersionId")
    private String latestVersionId;

    @Expose
    @SerializedName("exerciseId")
    private String exerciseId;

    @Expose
    @SerializedName("siteSpecificPatientId")
    private String siteSpecificPatientId;

    /**
     * The type parameter fills eventType. siteId and siteSpecificPatientId are left unset here and
     * need their setters.
     */
    public StartStopEventBody(String type, String latestVersionId, String exerciseId) {
        this.eventType = type;
        this.latestVersionId = latestVersionId;
        this.exerciseId = exerciseId;
    }

    public String getEventType() {
        return eventType;
    }

    public String getExerciseId() {
        return exerciseId;
    }

    public String getLatestVersionId() {
        return latestVersionId;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getSiteSpecificPatientId() {
        return siteSpecificPatientId;
    }

    public void setSiteSpecificPatientId(String siteSpecificPatientId) {
        this.siteSpecificPatientId = siteSpecificPatientId;
    }
}
