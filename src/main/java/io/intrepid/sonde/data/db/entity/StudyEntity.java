/*
 * Holds a study's local id, version id, backend id, name and a StudyVersion object in plain
 * mutable fields.
 */
package io.intrepid.sonde.data.db.entity;

import io.intrepid.sonde.data.model.StudyVersion;

public class StudyEntity {

    private String studyId;

    private String studyVersionId;

    /**
     * A nullable Integer that is kept apart from the String studyId. This class does not relate
     * the two.
     */
    private Integer backendStudyId;

    private String studyName;

    /**
     * The setter keeps the StudyVersion reference it is given, without copying it.
     */
    private StudyVersion version;

    /**
     * An explicit no-argument constructor, so every field starts as null.
     */
    public StudyEntity() {
    }

    public Integer getBackendStudyId() {
        return backendStudyId;
    }

    public String getStudyId() {
        return studyId;
    }

    public String getStudyName() {
        return studyName;
    }

    public String getStudyVersionId() {
        return studyVersionId;
    }

    public StudyVersion getVersion() {
        return version;
    }

    public void setBackendStudyId(Integer backendStudyId) {
        this.backendStudyId = backendStudyId;
    }

    public void setStudyId(String studyId) {
        this.studyId = studyId;
    }

    public void setStudyName(String studyName) {
        this.studyName = studyName;
    }

    public void setStudyVersionId(String studyVersionId) {
        this.studyVersionId = studyVersionId;
    }

    public void setVersion(StudyVersion version) {
        this.version = version;
    }
}
