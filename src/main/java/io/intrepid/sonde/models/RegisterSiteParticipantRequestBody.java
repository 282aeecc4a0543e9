/*
 * Request body for registering a participant at a site, turned into JSON by Gson under the keys
 * named on each field. The full constructor sets all ten fields, while the shorter one fills only
 * the profile and site values. Only some fields carry Expose, which decides what is sent when the
 * Gson instance excludes fields without that annotation.
 */
package io.intrepid.sonde.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterSiteParticipantRequestBody {

    /**
     * identifier, cognitoUserId, siteSpecificId and tokenId lack Expose, so a Gson built with
     * excludeFieldsWithoutExposeAnnotation leaves them out.
     */
    @SerializedName("identifier")
    private String identifier;

    @SerializedName("cognitoUserId")
    private String cognitoUserId;

    @SerializedName("gender")
    @Expose
    private String gender;

    @SerializedName("yearOfBirth")
    @Expose
    private String yearOfBirth;

    /**
     * Sent as a JSON array of strings; the array is stored as passed, so later changes the caller
     * makes to it show up here.
     */
    @SerializedName("languages")
    @Expose
    private String[] languages;

    @SerializedName("studyId")
    @Expose
    private String studyId;

    @SerializedName("siteSpecificId")
    private String siteSpecificId;


    @SerializedName("siteId")
    @Expose
    private String siteId;

    @SerializedName("siteSpecificPatientId")
    @Expose
    private String siteSpecificPatientId;

    @SerializedName("tokenId")
    private String tokenId;

    /**
     * Sets all ten fields in parameter order.
     */
    public RegisterSiteParticipantRequestBody(String identifier, String cognitoUserId, String gender, String yearOfBirth, String[] languages, String studyId, String siteSpecificId, String siteId, String siteSpecificPatientId, String tokenId) {
        this.identifier = identifier;
        this.cognitoUserId = cognitoUserId;
        this.gender = gender;
        this.yearOfBirth = yearOfBirth;
        this.languages = languages;
        this.studyId = studyId;
        this.siteSpecificId = siteSpecificId;
        this.siteId = siteId;
        this.siteSpecificPatientId = siteSpecificPatientId;
        this.tokenId = tokenId;
    }

    /**
     * Leaves identifier, cognitoUserId and tokenId null; Gson by default omits null fields, so
     * those keys are absent unless the setters fill them first.
     */
    public RegisterSiteParticipantRequestBody(String gender, String yearOfBirth, String[] languages, String studyId, String siteSpecificId, String siteId, String siteSpecificPatientId) {
        this.gender = gender;
        this.yearOfBirth = yearOfBirth;
        this.languages = languages;
        this.studyId = studyId;
        this.siteSpecificId = siteSpecificId;
        this.siteId = siteId;
        this.siteSpecificPatientId = siteSpecificPatientId;
    }

    public String getCognitoUserId() {
        return cognitoUserId;
    }

    public String getGender() {
        return gender;
    }

    public String getIdentifier() {
        return identifier;
    }

    /**
     * Despite the singular name, returns the whole languages array.
     */
    public String[] getLanguage() {
        return languages;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getSiteSpecificPatientId() {
        return siteSpecificPatientId;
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

    public void setLanguage(String[] languages) {
        this.languages = languages;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setSiteSpecificPatientId(String siteSpecificPatientId) {
        this.siteSpecificPatientId = siteSpecificPatientId;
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
