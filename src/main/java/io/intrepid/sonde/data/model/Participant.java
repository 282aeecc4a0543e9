/*
 * Participant profile mapped to JSON by Gson, carrying identity, demographic, language, study,
 * role, picture location, questionnaire and token data. Every field names its JSON key explicitly,
 * and each key matches the field's own name. Values are exposed through plain accessors; the
 * questionnaire can only be filled by parsing because it has no setter.
 */
package io.intrepid.sonde.data.model;

import com.google.gson.annotations.SerializedName;

import io.intrepid.sonde.models.TokenDetails;

public class Participant {
    @SerializedName("cognitoUserId")
    private String cognitoUserId;
    @SerializedName("gender")
    private String gender;
    @SerializedName("languages")
    private String[] languages;
    @SerializedName("name")
    private String name;
    @SerializedName("profilePictureBucketName")
    private String profilePictureBucketName;
    @SerializedName("profilePicturePath")
    private String profilePicturePath;
    @SerializedName("questionnaire")
    private QuestionnaireIdResp questionnaire;
    @SerializedName("role")
    private String role;
    @SerializedName("studyId")
    private String studyId;
    @SerializedName("tokenDetails")
    private TokenDetails tokenDetails;
    /**
     * Primitive int, so a JSON object without "userId" parses as 0 rather than null.
     */
    @SerializedName("userId")
    private int userId;
    /**
     * Kept as a String, so its value is stored as received, with no numeric check or conversion.
     */
    @SerializedName("yearOfBirth")
    private String yearOfBirth;

    public String getCognitoUserId() {
        return cognitoUserId;
    }

    public String getGender() {
        return gender;
    }

    /**
     * Returns the stored array itself, not a copy, so editing it changes this participant.
     */
    public String[] getLanguages() {
        return languages;
    }

    public String getName() {
        return name;
    }

    public String getProfilePictureBucketName() {
        return profilePictureBucketName;
    }

    public String getProfilePicturePath() {
        return profilePicturePath;
    }

    /**
     * No matching setter exists, so this value is set only when Gson parses a response.
     */
    public QuestionnaireIdResp getQuestionnaire() {
        return questionnaire;
    }

    public String getRole() {
        return role;
    }

    public String getStudyId() {
        return studyId;
    }

    public TokenDetails getTokenDetails() {
        return tokenDetails;
    }

    public int getUserId() {
        return userId;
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

    public void setLanguages(String[] languages) {
        this.languages = languages;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfilePictureBucketName(String profilePictureBucketName) {
        this.profilePictureBucketName = profilePictureBucketName;
    }

    public void setProfilePicturePath(String profilePicturePath) {
        this.profilePicturePath = profilePicturePath;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setStudyId(String studyId) {
        this.studyId = studyId;
    }

    public void setTokenDetails(TokenDetails tokenDetails) {
        this.tokenDetails = tokenDetails;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setYearOfBirth(String yearOfBirth) {
        this.yearOfBirth = yearOfBirth;
    }
}
