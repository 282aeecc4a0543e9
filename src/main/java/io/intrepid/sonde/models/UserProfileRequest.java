package io.intrepid.sonde.models;

import e.d.d.x.a;
import e.d.d.x.c_2;

/**
 * All fields start null. timeStamp is a boxed Long, so an unset time stamp stays null rather than
 * 0.
 */
public class UserProfileRequest {

    @a
    @c_2("languages")
    private String[] languages;
    @a
    @c_2("timeStamp")
    private Long timeStamp;
    @a
    @c_2("name")
    private String name;
    /**
     * Held as a String, as in SignUpRequestBody and SiteParticipantForIdentifierResponse.
     */
    @a
    @c_2("yearOfBirth")
    private String yearOfBirth;
    @a
    @c_2("fileName")
    private String fileName;

    @a
    @c_2("gender")
    private String gender;


    public String[] getLanguages() {
        return languages;
    }

    /**
     * Stores the caller's array, not a copy.
     */
    public void setLanguages(String[] languages) {
        this.languages = languages;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getYearOfBirth() {
        return yearOfBirth;
    }

    public void setYearOfBirth(String yearOfBirth) {
        this.yearOfBirth = yearOfBirth;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

}
