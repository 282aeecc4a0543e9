package io.intrepid.sonde.data.db.entity;

/**
 * A technician site, stored in the sites table (siteId, siteName).
 */
public class SiteEntity {

    private Long siteId;

    private String siteName;

    public SiteEntity() {
    }

    public Long getSiteId() {
        return siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteId(Long siteId) {
        this.siteId = siteId;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    /**
     * A row of site_study_join: the study is run at the site.
     */
    public static class StudyJoin {

        public Long siteId;

        public String studyId;

        public StudyJoin(Long siteId, String studyId) {
            this.siteId = siteId;
            this.studyId = studyId;
        }
    }
}
