/*
 * Gson model of one site: its numeric id, its name and its studies, each study parsed into a
 * StudyId.
 */
package io.intrepid.sonde.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SiteDetail {
    @Expose
    @SerializedName("siteId")
    private Long siteId;

    @Expose
    @SerializedName("siteName")
    private String siteName;

    @Expose
    @SerializedName("studyIds")
    private List<StudyId> studyIds = null;

    public Long getSiteId() {
        return siteId;
    }

    public void setSiteId(Long siteId) {
        this.siteId = siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public List<StudyId> getStudyIds() {
        return studyIds;
    }

    public void setStudyIds(List<StudyId> studyIds) {
        this.studyIds = studyIds;
    }
}
