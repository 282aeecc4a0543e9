/*
 * Holds one patient record as plain mutable fields with a getter and setter for each. No setter
 * validates, converts or copies its argument.
 */
package io.intrepid.sonde.data.db.entity;

public class PatientEntity {

    /**
     * Declared as a boxed Long, so it can be null until a value is assigned.
     */
    private Long id;

    private String patientId;

    private String identifier;

    private String name;

    private String gender;

    private String yearOfBirth;

    /**
     * A primitive long, so an unset siteId reads as 0, never null. This differs from the boxed id
     * field.
     */
    private long siteId;

    private String studyId;

    private String participationId;

    private String cognitoUserId;

    private String tokenId;

    /**
     * The setter stores the array reference it is given. Later changes to the caller's array show
     * through getLanguages.
     */
    private String[] languages;

    /**
     * Kept as a separate field from patientId. Nothing in this class links the two values.
     */
    private String originalPatientId;

    /**
     * Held as raw text. This class parses no date or time from it.
     */
    private String onBoardedAt;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getYearOfBirth() {
        return yearOfBirth;
    }

    public void setYearOfBirth(String yearOfBirth) {
        this.yearOfBirth = yearOfBirth;
    }

    public long getSiteId() {
        return siteId;
    }

    public void setSiteId(long siteId) {
        this.siteId = siteId;
    }

    public String getStudyId() {
        return studyId;
    }

    public void setStudyId(String studyId) {
        this.studyId = studyId;
    }

    public String getParticipationId() {
        return participationId;
    }

    public void setParticipationId(String participationId) {
        this.participationId = participationId;
    }

    public String getCognitoUserId() {
        return cognitoUserId;
    }

    public void setCognitoUserId(String cognitoUserId) {
        this.cognitoUserId = cognitoUserId;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String[] getLanguages() {
        return languages;
    }

    public void setLanguages(String[] languages) {
        this.languages = languages;
    }

    public String getOriginalPatientId() {
        return originalPatientId;
    }

    public void setOriginalPatientId(String originalPatientId) {
        this.originalPatientId = originalPatientId;
    }

    public String getOnBoardedAt() {
        return onBoardedAt;
    }

    public void setOnBoardedAt(String onBoardedAt) {
        this.onBoardedAt = onBoardedAt;
    }

}
