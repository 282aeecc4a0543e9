/*
 * Request body holding a participation id, a version id and a file name, which Gson writes under
 * the JSON keys named in each @SerializedName. The constructor fills all three at once, and the
 * setters can change any of them before the body is serialized.
 */
package io.intrepid.sonde.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddPatientConsentBody {

    @Expose
    @SerializedName("participationId")
    private String participationId;

    @Expose
    @SerializedName("versionId")
    private String versionId;

    @Expose
    @SerializedName("filename")
    private String filename;

    public AddPatientConsentBody(
            String participationId,
            String versionId,
            String filename) {
        this.participationId = participationId;
        this.versionId = versionId;
        this.filename = filename;
    }

    public String getFilename() {
        return filename;
    }

    public String getParticipationId() {
        return participationId;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setParticipationId(String participationId) {
        this.participationId = participationId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }
}
