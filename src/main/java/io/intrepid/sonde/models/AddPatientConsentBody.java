package io.intrepid.sonde.models;

import e.d.d.x.a;
import e.d.d.x.c_2;

/**
 * Request body tying a consent file to a participation and a version. The constructor fills all
 * three fields, and the setters can change them later.
 */
public class AddPatientConsentBody {

    @a
    @c_2("participationId")
    private String participationId;

    @a
    @c_2("versionId")
    private String versionId;

    @a
    @c_2("filename")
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
