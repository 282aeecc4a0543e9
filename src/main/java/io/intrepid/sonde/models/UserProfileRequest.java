/*
 * Request body filled through setters and serialized by Gson under the annotated keys. It carries
 * the languages, a timestamp, a name, a year of birth, a file name and a gender.
 */
package io.intrepid.sonde.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserProfileRequest {

    @Expose
    @SerializedName("languages")
    private String[] languages;
    /**
     * A boxed Long, so it stays null unless setTimeStamp is called. Gson leaves out null fields by
     * default, so an unset timestamp is dropped from the JSON, and the same applies to the other
     * unset fields.
     */
    @Expose
    @SerializedName("timeStamp")
    private Long timeStamp;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("yearOfBirth")
    private String yearOfBirth;
    @Expose
    @SerializedName("fileName")
    private String fileName;

    @Expose
    @SerializedName("gender")
    private String gender;


    public String[] getLanguages() {
        return languages;
    }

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
