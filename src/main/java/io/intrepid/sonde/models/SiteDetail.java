package io.intrepid.sonde.models;

import e.d.d.x.a;
import e.d.d.x.c_2;

import java.util.List;

public class SiteDetail {
    /**
     * siteId is a boxed Long, so it can be null when unset.
     */
    @a
    @c_2("siteId")
    private Long siteId;

    @a
    @c_2("siteName")
    private String siteName;

    /**
     * Starts as null, not as an empty list. Callers of getStudyIds() must handle null.
     */
    @a
    @c_2("studyIds")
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
