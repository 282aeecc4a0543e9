/*
 * Request body that records a participant's consent, serialized by Gson under the keys
 * studyParticipationId, studyVersionId and consentType.
 */
package io.intrepid.sonde.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecordConsentBody {

    /**
     * Expose only matters when Gson is built with excludeFieldsWithoutExposeAnnotation; all three
     * fields carry it, so all three are sent either way.
     */
    @SerializedName("studyParticipationId")
    @Expose
    private String studyParticipationId;

    @SerializedName("studyVersionId")
    @Expose
    private String studyVersionId;

    @SerializedName("consentType")
    @Expose
    private String consentType;

    /**
     * All three values come straight from the caller; nothing here checks them for null.
     */
    public RecordConsentBody(String studyParticipationId, String studyVersionId, String consentType) {
        this.studyParticipationId = studyParticipationId;
        this.studyVersionId = studyVersionId;
        this.consentType = consentType;
    }

    public String getConsentType() {
        return consentType;
    }

    public String getStudyParticipationId() {
        return studyParticipationId;
    }

    public String getStudyVersionId() {
        return studyVersionId;
    }

    public void setConsentType(String consentType) {
        this.consentType = consentType;
    }

    public void setStudyParticipationId(String studyParticipationId) {
        this.studyParticipationId = studyParticipationId;
    }

    public void setStudyVersionId(String studyVersionId) {
        this.studyVersionId = studyVersionId;
    }
}
