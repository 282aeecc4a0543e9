/*
 * Gson model pairing a numeric study id with a token string. Both fields are reference types, so
 * either one stays null when its key is absent from the JSON.
 */
package io.intrepid.sonde.models;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("ALL")
public class StudyName {

    @SerializedName("studyId")
    private Integer studyId;
    @SerializedName("studyToken")
    private String studyToken;

    public Integer getStudyId() {
        return studyId;
    }

    public void setStudyId(Integer studyId) {
        this.studyId = studyId;
    }

    public String getStudyToken() {
        return studyToken;
    }

    public void setStudyToken(String studyToken) {
        this.studyToken = studyToken;
    }

}
