package io.intrepid.sonde.models;

import e.d.d.x.a;
import e.d.d.x.c_2;

/**
 * Holds a study's name as well as its id.
 */
public class StudyId {

    @a
    @c_2("studyId")
    private String studyId;
    @a
    @c_2("studyName")
    private String studyName;

    public String getStudyId() {
        return studyId;
    }

    public void setStudyId(String studyId) {
        this.studyId = studyId;
    }

    public String getStudyName() {
        return studyName;
    }

    public void setStudyName(String studyName) {
        this.studyName = studyName;
    }

    /**
     * Returns the name, not the id. It returns null when studyName is unset.
     */
    @Override
    public String toString() {
        return getStudyName();
    }

}
