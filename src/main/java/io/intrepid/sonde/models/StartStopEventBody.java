package io.intrepid.sonde.models;

import e.d.d.x.a;
import e.d.d.x.c_2;

/**
 * Only siteId and siteSpecificPatientId can change after construction. The other three fields are
 * fixed by the constructor.
 */
public class StartStopEventBody {

    @a
    @c_2("siteId")
    private String siteId;

    @a
    @c_2("eventType")
    private String eventType;

    @a
    @c_2("latestVersionId")
    private String latestVersionId;

    @a
    @c_2("exerciseId")
    private String exerciseId;

    @a
    @c_2("siteSpecificPatientId")
    private String siteSpecificPatientId;

    /**
     * The type parameter becomes eventType. siteId and siteSpecificPatientId stay null until their
     * setters are called.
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
