/*
 * Maps a user record to and from JSON with Gson, where each @SerializedName gives the JSON key for
 * its field. Two reads are derived: getToken reaches into tokenDetails, and isTechnicianLoggedIn
 * tests the role. Several keys differ from field names: "jwt" fills authToken, "userIdentifier"
 * fills encryptedIdentifier, "due_date" fills dueDate and "group" fills userGroup. Everything else
 * is a plain getter or setter over one field.
 */
package io.intrepid.sonde.domain.model;

import com.google.gson.annotations.SerializedName;

import io.intrepid.sonde.models.TokenDetails;
import io.intrepid.sonde.models.UserGroup;
import io.intrepid.sonde.models.UserToken;

public class SondeUser {
    /**
     * Primitive int, so it reads 0 when the JSON has no userId key or it was never set.
     */
    @SerializedName("userId") private int userId;
    @SerializedName("id") private String id;
    @SerializedName("name") private String name;
    @SerializedName("jwt") private String authToken;
    @SerializedName("role") private String role;
    @SerializedName("userIdentifier") private String encryptedIdentifier;
    /**
     * Kept as a String, unlike the numeric siteId in Patient and ResultsFile, so moving a value
     * between them needs a parse or format step.
     */
    @SerializedName("siteId") private String siteId;
    @SerializedName("studyId") private String studyId;
    @SerializedName("tokenName") private String tokenName;
    @SerializedName("yearOfBirth") private String yearOfBirth;
    @SerializedName("gender") private String gender;
    /**
     * The setter stores, and the getter returns, the same array reference; no copy is made here.
     */
    @SerializedName("languages") private String[] languages;
    @SerializedName("profilePicturePath") private String profilePicturePath;
    @SerializedName("profilePictureBucketName") private String profilePictureBucketName;
    @SerializedName("tokenDetails") private TokenDetails tokenDetails;
    /**
     * Held as the raw string from the "due_date" key. No date parsing happens in this class.
     */
    @SerializedName("due_date") private String dueDate;
    @SerializedName("group") private UserGroup userGroup;
    @SerializedName("timeZone")
    private String timeZone;
    @SerializedName("password")
    private String password;
    @SerializedName("cognitoUserId")
    private String cognitoUserId;

    private String userMode;
    private String userIdentifier;

    /**
     * Holds the value read from the "jwt" key. setAuthToken replaces it directly with no format
     * check.
     */
    public String getAuthToken() {
        return authToken;
    }

    public String getCognitoUserId() {
        return cognitoUserId;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getEncryptedIdentifier() {
        return encryptedIdentifier;
    }

    public String getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    public String[] getLanguages() {
        return languages;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getProfilePictureBucketName() {
        return profilePictureBucketName;
    }

    public String getProfilePicturePath() {
        return profilePicturePath;
    }

    public String getRole() {
        return role;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getStudyId() {
        return studyId;
    }

    public String getTimeZone() {
        return timeZone;
    }

    /**
     * Returns null when tokenDetails is null instead of throwing. Otherwise it returns whatever
     * TokenDetails.getToken gives.
     */
    public UserToken getToken() {
        return tokenDetails == null ? null : tokenDetails.getToken();
    }

    public TokenDetails getTokenDetails() {
        return tokenDetails;
    }

    public UserGroup getUserGroup() {
        return userGroup;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }

    public String getUserMode() {
        return userMode;
    }

    public String getYearOfBirth() {
        return yearOfBirth;
    }

    /**
     * Compares role to "technician" ignoring case, so "Technician" and "TECHNICIAN" both give
     * true. A null role throws NullPointerException, because equalsIgnoreCase is called on it.
     */
    public boolean isTechnicianLoggedIn() {
        return getRole().equalsIgnoreCase("technician");
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setCognitoUserId(String cognitoUserId) {
        this.cognitoUserId = cognitoUserId;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setEncryptedIdentifier(String encryptedIdentifier) {
        this.encryptedIdentifier = encryptedIdentifier;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLanguages(String[] languages) {
        this.languages = languages;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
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

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setStudyId(String studyId) {
        this.studyId = studyId;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * Replacing tokenDetails also changes what getToken returns, since getToken reads through this
     * field on each call.
     */
    public void setTokenDetails(TokenDetails tokenDetails) {
        this.tokenDetails = tokenDetails;
    }

    public void setTokenName(String tokenName) {
        this.tokenName = tokenName;
    }

    public void setUserGroup(UserGroup userGroup) {
        this.userGroup = userGroup;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public void setUserMode(String userMode) {
        this.userMode = userMode;
    }

    public void setYearOfBirth(String yearOfBirth) {
        this.yearOfBirth = yearOfBirth;
    }
}
