/*
 * Builds the JSON body of a sign-up request by copying a user's profile fields and a time zone
 * under the key names given by the annotations. Some Java names differ from their keys: sex goes
 * out as gender, birthDate as yearOfBirth and accessCode as studyId.
 */
package io.intrepid.sonde.models;

import com.google.gson.annotations.SerializedName;

import io.intrepid.sonde.domain.model.SondeUser;

@SuppressWarnings("ALL")
public class SignUpRequestBody {
    @SerializedName("name")
    private String name;
    @SerializedName("timeZone")
    private String timeZone;
    @SerializedName("identifier")
    private String identifier;

    @SerializedName("gender")
    private String sex;
    @SerializedName("yearOfBirth")
    private String birthDate;
    @SerializedName("languages")
    private String[] languages;
    @SerializedName("role")
    private String role;
    @SerializedName("cognitoUserId")
    private String cognitoUserId;
    @SerializedName("studyId")
    private String accessCode;
    @SerializedName("tokenName")
    private String tokenName;



    /**
     * Leaves tokenName null. The other constructor does the same copying but also sets tokenName.
     */
    public SignUpRequestBody(SondeUser user, String timeZone) {
        name = user.getName();
        this.timeZone = timeZone;
        identifier = user.getEncryptedIdentifier();
        sex = user.getGender();
        birthDate = user.getYearOfBirth();
        languages = user.getLanguages();
        role = user.getRole();
        cognitoUserId = user.getCognitoUserId();
        accessCode = user.getStudyId();
    }

    /**
     * Copies the same user fields as the two-argument constructor and also stores the token name,
     * which is sent under the tokenName key.
     */
    public SignUpRequestBody(SondeUser user, String timeZone, String tokenName) {
        name = user.getName();
        this.timeZone = timeZone;
        identifier = user.getEncryptedIdentifier();
        sex = user.getGender();
        birthDate = user.getYearOfBirth();
        languages = user.getLanguages();
        role = user.getRole();
        cognitoUserId = user.getCognitoUserId();
        this.tokenName = tokenName;
        accessCode = user.getStudyId();
    }
}
