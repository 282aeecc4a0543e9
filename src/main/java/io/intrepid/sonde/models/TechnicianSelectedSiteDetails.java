/*
 * Plain holder for a selected site, study and patient. The constructor sets all ids and names
 * together, and there are setters for every field except the site name.
 */
package io.intrepid.sonde.models;

public class TechnicianSelectedSiteDetails {
    private String siteId;
    private String siteName;
    private String studyId;
    private String studyName;
    private String patientId;

    /**
     * The parameter order is siteId, studyId, patientId, siteName, studyName, which differs from
     * the field order. All five parameters are strings, so passing them in the wrong order still
     * compiles and silently mixes up the fields.
     */
    public TechnicianSelectedSiteDetails(String siteId,
                                         String studyId,
                                         String patientId,
                                         String siteName,
                                         String studyName) {
        this.siteId = siteId;
        this.studyId = studyId;
        this.patientId = patientId;
        this.siteName = siteName;
        this.studyName = studyName;


    }

    public String getPatientId() {
        return patientId;
    }

    public String getSiteId() {

        return siteId;
    }

    public String getSiteName() {
        return siteName;
    }


    public String getStudyId() {
        return studyId;
    }

    public String getStudyName() {
        return studyName;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }


    public void setSiteId(String siteId) {

        this.siteId = siteId;
    }

    public void setStudyId(String studyId) {
        this.studyId = studyId;
    }

    public void setStudyName(String studyName) {
        this.studyName = studyName;
    }


}
