/*
 * Mutable holder for one patient's attributes, read and written only through plain getters and
 * setters. Only getOriginalPatientId adds logic: it falls back to patientId when no original id
 * was set, so it returns a non-null value whenever patientId is set. Onboarding time and year of
 * birth are kept as raw strings, with no parsing or checks here.
 */
package io.intrepid.sonde.domain.model;

public class Patient {

    private String cognitoUserId;
    private String gender;
    private String identifier;
    /**
     * setLanguages stores the array reference it is given, and getLanguages returns that same
     * reference. Changes a caller makes to the array therefore show through this object.
     */
    private String[] languages;
    private String name;
    private String onBoardedAt;
    private String originalPatientId;
    private String participationId;
    private String patientId;
    /**
     * Boxed, so it stays null until setPid is called. Its accessors spell it getPid and setPid,
     * with a lowercase d.
     */
    private Long pId;
    /**
     * Primitive, so it reads 0 rather than null when it was never set.
     */
    private long siteId;
    private String studyId;
    private String tokenId;
    private String yearOfBirth;

    public String getCognitoUserId() {
        return cognitoUserId;
    }

    public String getGender() {
        return gender;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String[] getLanguages() {
        return languages;
    }

    public String getName() {
        return name;
    }

    public String getOnBoardedAt() {
        return onBoardedAt;
    }

    /**
     * Example: with patientId "p7" and originalPatientId unset, this returns "p7". Once
     * originalPatientId is set to "p3", it returns "p3".
     */
    public String getOriginalPatientId() {
        return originalPatientId == null ? patientId : originalPatientId;
    }

    public String getParticipationId() {
        return participationId;
    }

    public String getPatientId() {
        return patientId;
    }

    public Long getPid() {
        return pId;
    }

    public long getSiteId() {
        return siteId;
    }

    public String getStudyId() {
        return studyId;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getYearOfBirth() {
        return yearOfBirth;
    }

    public void setCognitoUserId(String cognitoUserId) {
        this.cognitoUserId = cognitoUserId;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setLanguages(String[] languages) {
        this.languages = languages;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnBoardedAt(String onBoardedAt) {
        this.onBoardedAt = onBoardedAt;
    }

    public void setOriginalPatientId(String originalPatientId) {
        this.originalPatientId = originalPatientId;
    }

    public void setParticipationId(String participationId) {
        this.participationId = participationId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setPid(Long pId) {
        this.pId = pId;
    }

    public void setSiteId(long siteId) {
        this.siteId = siteId;
    }

    public void setStudyId(String studyId) {
        this.studyId = studyId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setYearOfBirth(String yearOfBirth) {
        this.yearOfBirth = yearOfBirth;
    }
}
