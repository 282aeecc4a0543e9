/*
 * Holds the fields of one questionnaire upload as a mutable bean: study and measure identifiers,
 * user and exercise identity, session and activity-group timing, device details, schema version,
 * inference data, questionnaire answers and a token. Callers fill it through setters in any order
 * and read it back through getters. Nothing is validated, defaulted or derived, so every field
 * stays null until it is set. Some fields can only be written, and two accessor pairs carry names
 * that differ from the field they touch.
 */
package io.intrepid.sonde.nova_athena.models;

import io.intrepid.sonde.nova_athena.models.refine.QuestionnaireData;

import java.util.List;

public class QuestionnaireUploadRequest {

    private String domain;
    private String studyName;
    /**
     * The study and measure identifiers are Integer wrappers rather than int, so an identifier
     * that was never set reads back as null, not 0.
     */
    private Integer studyVersionId;
    private Integer measureId;
    private Integer measureVersionId;
    private String userId;
    private String userEmailId;
    private String exerciseId;
    private String accessCode;
    private String gender;
    /**
     * Only getDateOfBirth and setDateOfBirth reach this field, and they store whatever string they
     * are given without parsing it.
     */
    private String yearOfBirth;
    /**
     * startTime and endTime each have a setter but no getter in this class, so once set they
     * cannot be read back through an accessor here.
     */
    private String startTime;
    private String endTime;
    private String refinementOfInferenceId;
    /**
     * performedActivityGroupId is written through setPerformedActivityGroupId, whose parameter is
     * named activityGroupId, and has no getter.
     */
    private String performedActivityGroupId;
    private String activityGroupStartTime;
    private String activityGroupEndTime;
    /**
     * getAppVersionId and setAppVersionId read and write this field.
     */
    private String appVersion;
    private String deviceLanguage;
    private String deviceModel;
    private String systemVersion;
    private String manufacturer;
    private String deviceUuid;
    private String deviceTimeZone;
    private String deviceCurrentDateTime;
    private String deviceCurrentYear;
    private String deviceNumberOfProcessors;
    private String deviceLocalCountryCode;
    private String schemaVersion;
    private InferenceData inferenceData;
    /**
     * The field is public and is also assigned by setQuestionnaire_data, so it can change without
     * going through the setter; it stays null until one of the two assigns it.
     */
    public List<QuestionnaireData> questionnaire_data = null;

    /**
     * The token and its version are set and read separately, and nothing here checks that they are
     * set together.
     */
    private String token;
    private String tokenVersion;


    public String getAccessCode() {
        return accessCode;
    }

    public String getActivityGroupEndTime() {
        return activityGroupEndTime;
    }

    public String getActivityGroupStartTime() {
        return activityGroupStartTime;
    }

    /**
     * The accessor name differs from the field name: this returns appVersion.
     */
    public String getAppVersionId() {
        return appVersion;
    }

    /**
     * Returns yearOfBirth unchanged; the getter's name does not change the stored format.
     */
    public String getDateOfBirth() {
        return yearOfBirth;
    }

    public String getDeviceCurrentDateTime() {
        return deviceCurrentDateTime;
    }

    public String getDeviceCurrentYear() {
        return deviceCurrentYear;
    }

    public String getDeviceLanguage() {
        return deviceLanguage;
    }

    public String getDeviceLocalCountryCode() {
        return deviceLocalCountryCode;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceNumberOfProcessors() {
        return deviceNumberOfProcessors;
    }

    public String getDeviceTimeZone() {
        return deviceTimeZone;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public String getDomain() {
        return domain;
    }

    public String getExerciseId() {
        return exerciseId;
    }

    public String getGender() {
        return gender;
    }

    public InferenceData getInferenceData() {
        return inferenceData;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public Integer getMeasureId() {
        return measureId;
    }

    public Integer getMeasureVersionId() {
        return measureVersionId;
    }

    public String getRefinementOfInferenceId() {
        return refinementOfInferenceId;
    }

    public String getSchemaVersion() {
        return schemaVersion;
    }

    public String getStudyName() {
        return studyName;
    }

    public Integer getStudyVersionId() {
        return studyVersionId;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public String getToken() {
        return token;
    }

    public String getTokenVersion() {
        return tokenVersion;
    }

    public String getUserEmailId() {
        return userEmailId;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public void setActivityGroupEndTime(String activityGroupEndTime) {
        this.activityGroupEndTime = activityGroupEndTime;
    }

    public void setActivityGroupStartTime(String activityGroupStartTime) {
        this.activityGroupStartTime = activityGroupStartTime;
    }

    /**
     * Stores the argument into appVersion, which is the field getAppVersionId returns.
     */
    public void setAppVersionId(String appVersionId) {
        this.appVersion = appVersionId;
    }

    /**
     * Writes into yearOfBirth, so the value is read back only through getDateOfBirth.
     */
    public void setDateOfBirth(String dateOfBirth) {
        this.yearOfBirth = dateOfBirth;
    }

    public void setDeviceCurrentDateTime(String deviceCurrentDateTime) {
        this.deviceCurrentDateTime = deviceCurrentDateTime;
    }

    public void setDeviceCurrentYear(String deviceCurrentYear) {
        this.deviceCurrentYear = deviceCurrentYear;
    }

    public void setDeviceLanguage(String deviceLanguage) {
        this.deviceLanguage = deviceLanguage;
    }

    public void setDeviceLocalCountryCode(String deviceLocalCountryCode) {
        this.deviceLocalCountryCode = deviceLocalCountryCode;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceNumberOfProcessors(String deviceNumberOfProcessors) {
        this.deviceNumberOfProcessors = deviceNumberOfProcessors;
    }

    public void setDeviceTimeZone(String deviceTimeZone) {
        this.deviceTimeZone = deviceTimeZone;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setInferenceData(InferenceData inferenceData) {
        this.inferenceData = inferenceData;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setMeasureId(Integer measureId) {
        this.measureId = measureId;
    }

    public void setMeasureVersionId(Integer measureVersionId) {
        this.measureVersionId = measureVersionId;
    }

    public void setPerformedActivityGroupId(String activityGroupId) {
        this.performedActivityGroupId = activityGroupId;
    }

    /**
     * Stores the caller's list reference directly, so later changes the caller makes to that list
     * show through questionnaire_data.
     */
    public void setQuestionnaire_data(List<QuestionnaireData> questionnaire_data) {
        this.questionnaire_data = questionnaire_data;
    }

    public void setRefinementOfInferenceId(String refinementOfInferenceId) {
        this.refinementOfInferenceId = refinementOfInferenceId;
    }

    public void setSchemaVersion(String schemaVersion) {
        this.schemaVersion = schemaVersion;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStudyName(String studyName) {
        this.studyName = studyName;
    }

    public void setStudyVersionId(Integer studyVersionId) {
        this.studyVersionId = studyVersionId;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTokenVersion(String tokenVersion) {
        this.tokenVersion = tokenVersion;
    }

    public void setUserEmailId(String userEmailId) {
        this.userEmailId = userEmailId;
    }

    /**
     * userId can be set here, but this class has no getter that returns it.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
