package io.intrepid.sonde.models;

import e.d.d.x.c_2;

import io.intrepid.sonde.domain.model.SondeUser;

@SuppressWarnings("ALL")
public class SignUpRequestBody {
    @c_2("name")
    private String name;
    @c_2("timeZone")
    private String timeZone;
    @c_2("identifier")
    private String identifier;

    /**
     * sex is paired with "gender". birthDate holds getYearOfBirth(), so it is a year and not a
     * full date.
     */
    @c_2("gender")
    private String sex;
    @c_2("yearOfBirth")
    private String birthDate;
    @c_2("languages")
    private String[] languages;
    @c_2("role")
    private String role;
    @c_2("cognitoUserId")
    private String cognitoUserId;
    /**
     * accessCode is filled from getStudyId() and tagged "studyId".
     */
    @c_2("studyId")
    private String accessCode;
    @c_2("tokenName")
    private String tokenName;



    /**
     * Leaves tokenName null. Only the three-argument constructor sets it.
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
     * Copies the same user fields as the two-argument constructor and also sets tokenName.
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
