package io.intrepid.sonde.models;

import e.d.d.x.c_2;

@SuppressWarnings("ALL")
public class StudyName {

    /**
     * studyId is an Integer here, while StudyId and the other models hold study ids as String.
     */
    @c_2("studyId")
    private Integer studyId;
    @c_2("studyToken")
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
