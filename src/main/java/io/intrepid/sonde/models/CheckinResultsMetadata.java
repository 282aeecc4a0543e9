/*
 * Check-in results metadata that extends GeneralResultsMetadata with a measure id and version, the
 * questionnaire responses, an activity duration and directions. It is Gson-mapped, with snake_case
 * keys for the two measure fields, and also Parcelable. The Parcel constructor and writeToParcel
 * must stay in step: after the parent's fields come the response list, the duration, directions,
 * measureVersionId and then measureId, an order that does not follow the field declarations.
 */
package io.intrepid.sonde.models;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckinResultsMetadata extends GeneralResultsMetadata {

    @SerializedName("measure_id")
    private Integer measureId;

    @SerializedName("measure_version_id")
    private Integer measureVersionId;

    /**
     * Parceled as a typed list through QuestionnaireResponses.CREATOR, so each element has to be a
     * QuestionnaireResponses that can write and rebuild itself; a null list comes back as null.
     */
    private List<QuestionnaireResponses> questionnaireData;

    /**
     * The boxed Long and Integer fields are each parceled as a flag byte, followed by the value
     * only when the flag is 1, so null survives the round trip.
     */
    private Long activityDuration;

    private String directions;

    public CheckinResultsMetadata() {
        super();
    }

    public Integer getMeasureId() {
        return measureId;
    }

    public Integer getMeasureVersionId() {
        return measureVersionId;
    }

    public List<QuestionnaireResponses> getQuestionnaireData() {
        return questionnaireData;
    }

    public void setActivityDuration(Long activityDuration) {
        this.activityDuration = activityDuration;
    }

    public void setDirections(String directions) {
        this.directions = directions;
    }

    public void setMeasureId(Integer measureId) {
        this.measureId = measureId;
    }

    public void setMeasureVersionId(Integer measureVersionId) {
        this.measureVersionId = measureVersionId;
    }

    public void setQuestionnaireData(List<QuestionnaireResponses> questionnaireData) {
        this.questionnaireData = questionnaireData;
    }

    protected CheckinResultsMetadata(Parcel in) {
        super(in);
        questionnaireData = in.createTypedArrayList(QuestionnaireResponses.CREATOR);
        if (in.readByte() == 0) {
            activityDuration = null;
        } else {
            activityDuration = in.readLong();
        }
        directions = in.readString();
        // measureVersionId is read before measureId because writeToParcel writes it first; for
        // example, a null version and measureId 7 are written as flag 0, then flag 1 and the int
        // 7, which read back as null and then 7.
        if (in.readByte() == 0) {
            measureVersionId = null;
        } else {
            measureVersionId = in.readInt();
        }

        if (in.readByte() == 0) {
            measureId = null;
        } else {
            measureId = in.readInt();
        }
    }

    public static final Creator<CheckinResultsMetadata> CREATOR = new Creator<CheckinResultsMetadata>() {
        @Override
        public CheckinResultsMetadata createFromParcel(Parcel in) {
            return new CheckinResultsMetadata(in);
        }

        @Override
        public CheckinResultsMetadata[] newArray(int size) {
            return new CheckinResultsMetadata[size];
        }
    };

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(questionnaireData);
        if (activityDuration == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(activityDuration);
        }
        dest.writeString(directions);

        if (measureVersionId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(measureVersionId);
        }

        if (measureId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(measureId);
        }
    }
}
