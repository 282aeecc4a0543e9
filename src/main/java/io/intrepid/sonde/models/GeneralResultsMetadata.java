/*
 * Base record of the data sent with a finished activity: study, site and user identifiers, device
 * facts, timing, measures, token and schema values, pause counters, and elck threshold, result and
 * attempt data. Subclasses add their own fields and chain through both the Parcel constructor and
 * writeToParcel, so this class always owns the start of the stream. The rule across the file is
 * that both methods touch the same fields in the same order with matching types. Nullable Integer
 * and Boolean fields carry a presence byte before their value so that null survives the round
 * trip.
 */
package io.intrepid.sonde.models;

import android.os.Parcel;
import android.os.Parcelable;

import io.intrepid.sonde.data.model.SpElckOutput;
import io.intrepid.sonde.data.model.SpThresholds;

public abstract class GeneralResultsMetadata implements Parcelable {
    /**
     * Boxed so it may be null; it travels through writeSerializable, which lets a null pass
     * through the parcel.
     */
    private Long studyVersionId;
    private String deviceTimeZone;
    private String deviceNumberOfProcessors;
    private String deviceCurrentYear;
    private String deviceCurrentDateTime;
    private String deviceModel;
    private String deviceLanguage;
    private String deviceLocalCountryCode;
    private String activity;
    private String endTime;
    private String startTime;
    private String yearOfBirth;
    private String rawDataName;
    private String appVersion;
    private String key;
    private String hmacKey;
    private String fileIds;
    private String gender;
    private String manufacturer;
    private String systemVersion;
    private String userId;
    private String accessCode;
    private String siteSpecificId;
    private String exerciseId;
    private String siteId;
    private String siteName;
    private String subActivity;
    /**
     * Nullable; in the parcel it is a flag byte, either 0 alone for null or 1 followed by the int.
     */
    private Integer activityId;
    private String performedActivityGroupId;
    private int[] measures;
    private int[] measureVersionIds;
    private String[] measureNames;
    private String activityGroupStartTime;
    private String studyName;
    private String activityGroupEndTime;
    private Integer taskId;
    private String token;
    private String tokenVersion;
    private String serviceType;
    private String schemaVersion;
    private Expression expression;
    private Integer startDelay;
    private Integer pauseDuration;
    private Integer graceAttempt;
    private String activityLanguage;
    private String domain;
    private Integer pauseDetectedCount;
    private SpThresholds elckThresholds;
    private String elckThresholdConfigVersion;
    private SpElckOutput elckResult;
    private Integer elckAttempt;
    private Integer elckMaxAttempts;
    /**
     * Three-valued: null when not recorded, otherwise true or false, each parcelled through a flag
     * byte.
     */
    private Boolean elckBadSample;

    /**
     * Leaves every field null, for subclasses that fill values through setters before parcelling.
     */
    GeneralResultsMetadata() {
    }

    /**
     * Must mirror writeToParcel field for field. A missing or reordered read shifts every later
     * value, including the subclass fields read after this constructor returns.
     */
    protected GeneralResultsMetadata(final Parcel in) {
        activity = in.readString();
        subActivity = in.readString();
        rawDataName = in.readString();
        key = in.readString();
        hmacKey = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        deviceCurrentYear = in.readString();
        manufacturer = in.readString();
        deviceCurrentDateTime = in.readString();
        // Cast back to Long; a null written by writeSerializable reads back as null.
        studyVersionId = (Long) in.readSerializable();
        deviceModel = in.readString();
        systemVersion = in.readString();
        deviceTimeZone = in.readString();
        deviceNumberOfProcessors = in.readString();
        deviceLanguage = in.readString();
        deviceLocalCountryCode = in.readString();
        userId = in.readString();
        accessCode = in.readString();
        yearOfBirth = in.readString();
        gender = in.readString();
        fileIds = in.readString();
        exerciseId = in.readString();
        appVersion = in.readString();
        siteSpecificId = in.readString();
        siteId = in.readString();
        siteName = in.readString();
        // Flag byte 0 means the Integer was null and no int follows; any other value means an int
        // follows. For example, activityId 42 is stored as byte 1 then int 42, and null as a
        // single byte 0.
        if (in.readByte() == 0) {
            activityId = null;
        } else {
            activityId = in.readInt();
        }
        performedActivityGroupId = in.readString();
        // Arrays may be null: Parcel stores a null array as length -1, and createIntArray or
        // createStringArray turn that back into null.
        measures = in.createIntArray();
        measureNames = in.createStringArray();
        measureVersionIds = in.createIntArray();
        activityGroupStartTime = in.readString();
        studyName = in.readString();
        activityGroupEndTime = in.readString();
        // Same presence-flag pattern as activityId, applied to taskId.
        if (in.readByte() == 0) {
            taskId = null;
        } else {
            taskId = in.readInt();
        }
        token = in.readString();
        serviceType = in.readString();
        tokenVersion = in.readString();
        schemaVersion = in.readString();
        // Nested Parcelable objects are read with their own class's loader, so the parcel can
        // instantiate the class name recorded by writeParcelable.
        expression = in.readParcelable(Expression.class.getClassLoader());
        // startDelay, pauseDuration and graceAttempt each use the flag-then-int pattern, in that
        // order.
        if (in.readByte() == 0) {
            startDelay = null;
        } else {
            startDelay = in.readInt();
        }
        if (in.readByte() == 0) {
            pauseDuration = null;
        } else {
            pauseDuration = in.readInt();
        }
        if (in.readByte() == 0) {
            graceAttempt = null;
        } else {
            graceAttempt = in.readInt();
        }
        activityLanguage = in.readString();
        domain = in.readString();
        if (in.readByte() == 0) {
            pauseDetectedCount = null;
        } else {
            pauseDetectedCount = in.readInt();
        }
        // The threshold and result objects follow the same nested-Parcelable pattern, with the
        // config version string read between them.
        elckThresholds = in.readParcelable(SpThresholds.class.getClassLoader());
        elckThresholdConfigVersion = in.readString();
        elckResult = in.readParcelable(SpElckOutput.class.getClassLoader());
        if (in.readByte() == 0) {
            elckAttempt = null;
        } else {
            elckAttempt = in.readInt();
        }
        if (in.readByte() == 0) {
            elckMaxAttempts = null;
        } else {
            elckMaxAttempts = in.readInt();
        }
        // The Boolean is a flag byte, then an int; 1 reads back as true and any other value as
        // false.
        if (in.readByte() == 0) {
            elckBadSample = null;
        } else {
            elckBadSample = in.readInt() == 1;
        }
    }

    @Override
    public int describeContents() {
        // Returns 0, declaring no special contents; the only such flag Parcelable defines is for
        // file descriptors.
        return 0;
    }

    /**
     * Returns null when no activity id was set or parcelled.
     */
    public Integer getActivityId() {
        return activityId;
    }

    public String getActivityLanguage() {
        return activityLanguage;
    }

    public String getDomain() {
        return domain;
    }

    public Integer getElckAttempt() {
        return elckAttempt;
    }

    /**
     * Returns null when no value was recorded, so callers must not unbox it blindly.
     */
    public Boolean getElckBadSample() {
        return elckBadSample;
    }

    public Integer getElckMaxAttempts() {
        return elckMaxAttempts;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getExerciseId() {
        return exerciseId;
    }

    public String getFileIds() {
        return fileIds;
    }

    public String getGender() {
        return gender;
    }

    public Integer getGraceAttempt() {
        return graceAttempt;
    }

    public String getKey() {
        return key;
    }

    public Integer getPauseDetectedCount() {
        return pauseDetectedCount;
    }

    public Integer getPauseDuration() {
        return pauseDuration;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getSiteSpecificId() {
        return siteSpecificId;
    }

    public Integer getStartDelay() {
        return startDelay;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Returns the studyName field, the same field setStudyId writes.
     */
    public String getStudyId() {
        return studyName;
    }

    public Long getStudyVersionId() {
        return studyVersionId;
    }

    public Integer getTaskId() {
        return taskId;
    }

    /**
     * Holds whatever setDateOfBirth last stored.
     */
    public String getYearOfBirth() {
        return yearOfBirth;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setActivityGroupEndTime(String activityGroupEndtime) {
        this.activityGroupEndTime = activityGroupEndtime;
    }

    public void setActivityGroupStartTime(String activityGroupStartTime) {
        this.activityGroupStartTime = activityGroupStartTime;
    }

    public void setActivityId(Integer activityId) {
        this.activityId = activityId;
    }

    public void setActivityLanguage(String language) {
        this.activityLanguage = language;
    }

    /**
     * Stores the argument in the appVersion field, which is written to the parcel after
     * exerciseId.
     */
    public void setAppVersionId(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Stores the argument in yearOfBirth, the field getYearOfBirth returns and the parcel carries.
     */
    public void setDateOfBirth(String yearOfBirth) {
        this.yearOfBirth = yearOfBirth;
    }

    public void setDeviceCurrentDateTime(String deviceCurrentDateTime) {
        this.deviceCurrentDateTime = deviceCurrentDateTime;
    }

    public void setDeviceCurrentYear(String deviceCurrentYear) {
        this.deviceCurrentYear = deviceCurrentYear;
    }

    public void setDeviceLanguage(String language) {
        this.deviceLanguage = language;
    }

    public void setDeviceLocalCountryCode(String countryCode) {
        this.deviceLocalCountryCode = countryCode;
    }

    public void setDeviceModel(String model) {
        this.deviceModel = model;
    }

    public void setDeviceNumberOfProcessors(String deviceNumberOfProcessors) {
        this.deviceNumberOfProcessors = deviceNumberOfProcessors;
    }

    public void setDeviceTimeZone(String deviceTimeZone) {
        this.deviceTimeZone = deviceTimeZone;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * Accepts null, which is parcelled as a single 0 flag byte with no int after it.
     */
    public void setElckAttempt(Integer attemptCount) {
        elckAttempt = attemptCount;
    }

    public void setElckBadSample(Boolean badSample) {
        elckBadSample = badSample;
    }

    public void setElckMaxAttempts(Integer maxElckAttempts) {
        elckMaxAttempts = maxElckAttempts;
    }

    public void setElckResult(SpElckOutput elckResult) {
        this.elckResult = elckResult;
    }

    public void setElckThresholdConfigVersion(String elckThresholdConfigVersion) {
        this.elckThresholdConfigVersion = elckThresholdConfigVersion;
    }

    public void setElckThresholds(SpThresholds thresholds) {
        elckThresholds = thresholds;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public void setExpression(Expression expression) {
        this.expression = expression;
    }

    public void setFileIds(String fileIds) {
        this.fileIds = fileIds;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGraceAttempt(Integer graceAttempt) {
        this.graceAttempt = graceAttempt;
    }

    public void setHmacKey(String hmacKey) {
        this.hmacKey = hmacKey;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setMeasureNames(String[] measureNames) {
        this.measureNames = measureNames;
    }

    public void setMeasureVersionIds(int[] measureVersionIds) {
        this.measureVersionIds = measureVersionIds;
    }

    public void setMeasures(int[] measures) {
        this.measures = measures;
    }

    /**
     * Stores the argument in pauseDetectedCount.
     */
    public void setPauseDetectedCount(Integer axletaskPauseDetectedcount) {
        pauseDetectedCount = axletaskPauseDetectedcount;
    }

    public void setPauseDuration(Integer pauseDuration) {
        this.pauseDuration = pauseDuration;
    }

    public void setPerformedActivityGroupId(String performedActivityGroupId) {
        this.performedActivityGroupId = performedActivityGroupId;
    }

    public void setRawDataName(String rawDataName) {
        this.rawDataName = rawDataName;
    }

    public void setSchemaVersion(String schemaVersion) {
        this.schemaVersion = schemaVersion;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setSiteSpecificId(String siteSpecificId) {
        this.siteSpecificId = siteSpecificId;
    }

    public void setStartDelay(Integer startDelay) {
        this.startDelay = startDelay;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Writes studyName, which the parcel carries between activityGroupStartTime and
     * activityGroupEndTime.
     */
    public void setStudyId(String studyName) {
        this.studyName = studyName;
    }

    public void setStudyVersionId(Long studyVersionId) {
        this.studyVersionId = studyVersionId;
    }

    public void setSubActivity(String subActivity) {
        this.subActivity = subActivity;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setTaskId(Integer taskId) {
        this.taskId = taskId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTokenVersion(String tokenVersion) {
        this.tokenVersion = tokenVersion;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Writes the base block first. Each subclass calls this before appending its own fields,
        // so this order starts every subclass parcel and must match the Parcel constructor
        // exactly.
        dest.writeString(activity);
        dest.writeString(subActivity);
        dest.writeString(rawDataName);
        dest.writeString(key);
        dest.writeString(hmacKey);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(deviceCurrentYear);
        dest.writeString(manufacturer);
        dest.writeString(deviceCurrentDateTime);
        // writeSerializable accepts null, so an unset studyVersionId is written and restored as
        // null.
        dest.writeSerializable(studyVersionId);
        dest.writeString(deviceModel);
        dest.writeString(systemVersion);
        dest.writeString(deviceTimeZone);
        dest.writeString(deviceNumberOfProcessors);
        dest.writeString(deviceLanguage);
        dest.writeString(deviceLocalCountryCode);
        dest.writeString(userId);
        dest.writeString(accessCode);
        dest.writeString(yearOfBirth);
        dest.writeString(gender);
        dest.writeString(fileIds);
        dest.writeString(exerciseId);
        dest.writeString(appVersion);
        dest.writeString(siteSpecificId);
        dest.writeString(siteId);
        dest.writeString(siteName);
        // Presence flag: byte 0 alone for null, or byte 1 plus the int. The Parcel constructor
        // checks the same flag before reading.
        if (activityId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(activityId);
        }
        dest.writeString(performedActivityGroupId);
        // A null array is written as length -1, which the create methods read back as null.
        dest.writeIntArray(measures);
        dest.writeStringArray(measureNames);
        dest.writeIntArray(measureVersionIds);
        dest.writeString(activityGroupStartTime);
        dest.writeString(studyName);
        dest.writeString(activityGroupEndTime);
        if (taskId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(taskId);
        }
        dest.writeString(token);
        dest.writeString(serviceType);
        dest.writeString(tokenVersion);
        dest.writeString(schemaVersion);
        // The flags are passed on so nested objects are written with the same context as this one.
        dest.writeParcelable(expression, flags);
        if (startDelay == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(startDelay);
        }
        if (pauseDuration == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(pauseDuration);
        }
        if (graceAttempt == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(graceAttempt);
        }
        dest.writeString(activityLanguage);
        dest.writeString(domain);
        if (pauseDetectedCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(pauseDetectedCount);
        }
        // The threshold and result objects are written around their config version string, in the
        // order the constructor reads them.
        dest.writeParcelable(elckThresholds, flags);
        dest.writeString(elckThresholdConfigVersion);
        dest.writeParcelable(elckResult, flags);
        if (elckAttempt == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(elckAttempt);
        }
        if (elckMaxAttempts == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(elckMaxAttempts);
        }
        // The Boolean is written as a flag byte, then 1 for true or 0 for false.
        if (elckBadSample == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(elckBadSample ? 1 : 0);
        }
    }
}
