/*
 * Mutable Gson model of one study version: its exercise set from "activity_set", content, consent
 * flags, exercise count, version index, study id and participant details. It has no logic beyond
 * getters and setters; primitives default to false or 0 and object fields to null when a key is
 * missing.
 */
package io.intrepid.sonde.data.model;

import com.google.gson.annotations.SerializedName;

import io.intrepid.sonde.models.ExerciseSet;

public class StudyVersion {

    @SerializedName("activity_set")
    private ExerciseSet exerciseSet;

    @SerializedName("id")
    private String id;

    /**
     * Field name differs from the JSON key "consentReceived"; the setter assigns it without this.
     * because the parameter name does not shadow it.
     */
    @SerializedName("consentReceived")
    private boolean isConsentReceived;

    @SerializedName("content")
    private Content content;

    private boolean consentRequired;

    /**
     * Filled from "numOfExercises" but exposed as visit count; 0 when the key is absent.
     */
    @SerializedName("numOfExercises")
    private int visitCount;

    @SerializedName("index")
    private String versionIndex;

    @SerializedName("studyId")
    private String studyId;

    /**
     * Kept as a String, so no numeric parsing or range check happens here.
     */
    @SerializedName("participantBirthYear")
    private String participantBirthYear;

    /**
     * Boxed so an absent id stays null rather than 0; callers must null-check before unboxing.
     */
    @SerializedName("studyParticipationId")
    private Integer studyParticipationId;

    @SerializedName("participantGender")
    private String participantGender;

    public Content getContent() {
        return content;
    }

    public ExerciseSet getExerciseSet() {
        return exerciseSet;
    }

    public String getId() {
        return id;
    }

    public String getParticipantBirthYear() {
        return participantBirthYear;
    }

    public String getParticipantGender() {
        return participantGender;
    }

    public String getStudyId() {
        return studyId;
    }

    public Integer getStudyParticipationId() {
        return studyParticipationId;
    }

    public String getVersionIndex() {
        return versionIndex;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public boolean isConsentReceived() {
        return isConsentReceived;
    }

    public boolean isConsentRequired() {
        return consentRequired;
    }

    public void setConsentReceived(boolean consentReceived) {
        isConsentReceived = consentReceived;
    }

    public void setConsentRequired(boolean consentRequired) {
        this.consentRequired = consentRequired;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public void setExerciseSet(ExerciseSet exerciseSet) {
        this.exerciseSet = exerciseSet;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setParticipantBirthYear(String participantBirthYear) {
        this.participantBirthYear = participantBirthYear;
    }

    public void setParticipantGender(String participantGender) {
        this.participantGender = participantGender;
    }

    public void setStudyId(String studyId) {
        this.studyId = studyId;
    }

    public void setStudyParticipationId(Integer studyParticipationId) {
        this.studyParticipationId = studyParticipationId;
    }

    public void setVersionIndex(String versionIndex) {
        this.versionIndex = versionIndex;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }
}
