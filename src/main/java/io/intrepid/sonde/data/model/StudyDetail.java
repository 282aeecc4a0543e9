/*
 * Models one study entry mapped by Gson: backend id, studyId, display name and its latest version
 * as a nested VersionDetail. equals and hashCode use only id and studyId, so two entries differing
 * only in name or version count as the same, for example in a HashSet.
 */
package io.intrepid.sonde.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class StudyDetail {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("studyId")
    private String studyId;
    @Expose
    @SerializedName("studyName")
    private String studyName;
    @Expose
    @SerializedName("latestVersion")
    private VersionDetail versionDetail;

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        // Comparing classes exactly, not with instanceof, keeps subclasses unequal and equality
        // symmetric.
        if (o == null || StudyDetail.class != o.getClass()) return false;

        StudyDetail that = (StudyDetail) o;

        // Requires non-null id and studyId on this object, since equals is called on them; a null
        // in that only yields false.
        return id.equals(that.id) && studyId.equals(that.studyId);
    }

    public String getId() {
        return id;
    }

    public String getStudyId() {
        return studyId;
    }

    public String getStudyName() {
        return studyName;
    }

    public VersionDetail getVersionDetail() {
        return versionDetail;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, so equal objects get equal hashes;
        // Objects.hash accepts nulls.
        return Objects.hash(id, studyId);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStudyId(String studyId) {
        this.studyId = studyId;
    }

    public void setStudyName(String studyName) {
        this.studyName = studyName;
    }

    public void setVersionDetail(VersionDetail versionDetail) {
        this.versionDetail = versionDetail;
    }

    /**
     * Non-static inner class for the "latestVersion" object; the JSON "id" lands in
     * versionBackendId and "index" stays a String.
     */
    public class VersionDetail {

        @Expose
        @SerializedName("consentRequired")
        private boolean consentRequired;
        @Expose
        @SerializedName("id")
        private String versionBackendId;
        @Expose
        @SerializedName("index")
        private String versionIndex;

        public String getVersionBackendId() {
            return versionBackendId;
        }

        public String getVersionIndex() {
            return versionIndex;
        }

        public boolean isConsentRequired() {
            return consentRequired;
        }

        public void setConsentRequired(boolean consentRequired) {
            this.consentRequired = consentRequired;
        }

        public void setVersionBackendId(String versionBackendId) {
            this.versionBackendId = versionBackendId;
        }

        public void setVersionIndex(String versionIndex) {
            this.versionIndex = versionIndex;
        }
    }
}
