/*
 * Gson-mapped model of one study version a participant can use, holding participation, consent and
 * participant details plus its exercise set and content. Each @SerializedName annotation fixes the
 * JSON key, so renaming a Java field leaves the wire format unchanged, while editing an annotation
 * string changes which key is read and written. Every getter and setter passes values straight
 * through with no checks, so null can reach any boxed or object field.
 */
package io.intrepid.sonde.models;

import com.google.gson.annotations.SerializedName;

public class Version {
    @SerializedName("studyParticipationId")
    private Integer studyParticipationId;
    @SerializedName("id")
    private String id;
    /**
     * The JSON key is "index", not the Java field name.
     */
    @SerializedName("index")
    private String versionIndex;
    @SerializedName("access_code")
    private String accessCode;
    @SerializedName("studyId")
    private String studyId;
    @SerializedName("participantGender")
    private String participantGender;
    @SerializedName("participantBirthYear")
    private String participantBirthYear;
    @SerializedName("isConsentRequired")
    private boolean isConsentRequired;
    @SerializedName("consentReceived")
    private boolean isConsentReceived;
    /**
     * The value comes from the "numOfExercises" key. Being a primitive int, it stays 0 when never
     * set.
     */
    @SerializedName("numOfExercises")
    private int visitCount;
    /**
     * Starts as true when built through the implicit no-arg constructor. As a boxed Boolean it can
     * still hold null, which isActive reads as false.
     */
    @SerializedName("is_active")
    private Boolean active = true;
    /**
     * The "activity_set" key maps to the exercise set.
     */
    @SerializedName("activity_set")
    private ExerciseSet exerciseSet;
    @SerializedName("content")
    private Content content;

    /**
     * These two fields have no annotation, so Gson uses the field names themselves as keys when
     * the object is serialized.
     */
    private String sessionId;
    private String performedActivityGroupId;



    public Integer getStudyParticipationId() {
        return studyParticipationId;
    }

    public String getId() {
        return id;
    }

    public String getVersionIndex() {
        return versionIndex;
    }

    public String getAccessCode() {
        return accessCode;
    }

    public String getStudyId() {
        return studyId;
    }

    public String getParticipantGender() {
        return participantGender;
    }

    public String getParticipantBirthYear() {
        return participantBirthYear;
    }

    public boolean isConsentRequired() {
        return isConsentRequired;
    }

    public boolean isConsentReceived() {
        return isConsentReceived;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public boolean isActive() {
        // Unboxes without risk of a NullPointerException: null, including a value set through
        // setActive(null), reads back as inactive.
        return active != null && active;
    }

    public ExerciseSet getExerciseSet() {
        return exerciseSet;
    }

    public Content getContent() {
        return content;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getPerformedActivityGroupId() {
        return performedActivityGroupId;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public void setConsentReceived(boolean consentReceived) {
        isConsentReceived = consentReceived;
    }

    public void setConsentRequired(boolean consentRequired) {
        isConsentRequired = consentRequired;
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

    public void setPerformedActivityGroupId(String performedActivityGroupId) {
        this.performedActivityGroupId = performedActivityGroupId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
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
