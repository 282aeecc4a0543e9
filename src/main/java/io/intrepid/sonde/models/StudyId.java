/*
 * Gson model of a study that pairs its id with its name.
 */
package io.intrepid.sonde.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StudyId {

    @Expose
    @SerializedName("studyId")
    private String studyId;
    @Expose
    @SerializedName("studyName")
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
     * Returns the study name, so converting the object to text shows the name and not the default
     * identity string. It returns null when studyName is unset.
     */
    @Override
    public String toString() {
        return getStudyName();
    }

}
