/*
 * Holds one row of the `users` table: each of the 14 fields maps to the column of the same name
 * that UserDao_Impl binds and reads. languages and tokenDetails are not stored directly;
 * UserDao_Impl passes them through Converters to and from text.
 */
package io.intrepid.sonde.data.db.entity;

import io.intrepid.sonde.models.TokenDetails;

public class UserEntity {

    /**
     * A primitive int, so it is never null and defaults to 0 when never set. UserDao_Impl uses it
     * both as a column value and as the WHERE key for updates.
     */
    private int userId;

    private String name;

    private String gender;

    private String yearOfBirth;

    private String studyId;

    /**
     * The setter keeps the array reference it is given, without copying it. UserDao_Impl turns it
     * into one text column through Converters.fromLanguagesArrayToString.
     */
    private String[] languages;

    private String role;

    private String profilePictureBucketName;

    private String profilePicturePath;

    private String cognitoUserId;

    private String authToken;

    /**
     * Stored in the `tokenDetails` column as text from Converters.fromTokenDetailsToString. It is
     * rebuilt on read by Converters.fromStringToTokenDetails.
     */
    private TokenDetails tokenDetails;

    private String userMode;

    private String userIdentifier;

    public String getAuthToken() {
        return authToken;
    }

    public String getCognitoUserId() {
        return cognitoUserId;
    }

    public String getGender() {
        return gender;
    }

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

    public String getUserIdentifier() {
        return userIdentifier;
    }

    public String getUserMode() {
        return userMode;
    }

    public String getYearOfBirth() {
        return yearOfBirth;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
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

    /**
     * When getUser reads a row, this is the first setter it calls, using the value from the
     * `userId` column.
     */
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
