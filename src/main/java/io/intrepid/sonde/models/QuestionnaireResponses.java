/*
 * Bundles a whole completed questionnaire: the response id, questionnaire id, test type, start and
 * end time strings, each question's QuestionResponse and a total duration. It is Parcelable, and
 * the Parcel constructor reads fields in the same order writeToParcel writes them. The duration is
 * a nullable Long, so it is parcelled behind a one-byte presence flag instead of as a bare long.
 */
package io.intrepid.sonde.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class QuestionnaireResponses implements Parcelable {

    private String questionnaireResponseId;
    private String questionnaireId;
    private String testType;
    private String questionnaireStartTime;
    private String questionnaireEndTime;
    private List<QuestionResponse> questionResponses;
    /**
     * Nullable; a null duration survives parcelling as null rather than turning into 0.
     */
    private Long questionnaireDuration;


    /**
     * The duration parameter is stored as questionnaireDuration, and null is accepted.
     */
    public QuestionnaireResponses(String questionnaireResponseId, String questionnaireId,
                                  String testType, String questionnaireStartTime,
                                  String questionnaireEndTime,
                                  List<QuestionResponse> questionResponses, Long duration) {
        this.questionnaireResponseId = questionnaireResponseId;
        this.questionnaireId = questionnaireId;
        this.testType = testType;
        this.questionnaireStartTime = questionnaireStartTime;
        this.questionnaireEndTime = questionnaireEndTime;
        this.questionResponses = questionResponses;
        this.questionnaireDuration = duration;
    }

    protected QuestionnaireResponses(Parcel in) {
        this.questionnaireResponseId = in.readString();
        this.questionnaireId = in.readString();
        this.testType = in.readString();
        this.questionnaireStartTime = in.readString();
        this.questionnaireEndTime = in.readString();
        // Each QuestionResponse is rebuilt through its own CREATOR, which in turn restores its
        // UserResponse list.
        this.questionResponses = in.createTypedArrayList(QuestionResponse.CREATOR);
        // Flag 0 means no value was written, so no long is read; flag 1 means the next long holds
        // it, so 1 followed by 95000 yields 95000L.
        this.questionnaireDuration = (in.readByte() == 0) ? null : in.readLong();
    }

    public static final Creator<QuestionnaireResponses> CREATOR =
            new Creator<QuestionnaireResponses>() {
                @Override
                public QuestionnaireResponses createFromParcel(Parcel in) {
                    return new QuestionnaireResponses(in);
                }

                @Override
                public QuestionnaireResponses[] newArray(int size) {
                    return new QuestionnaireResponses[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    public List<QuestionResponse> getQuestionResponses() {
        return questionResponses;
    }

    public String getQuestionnaireId() {
        return questionnaireId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.questionnaireResponseId);
        dest.writeString(this.questionnaireId);
        dest.writeString(this.testType);
        dest.writeString(this.questionnaireStartTime);
        dest.writeString(this.questionnaireEndTime);
        dest.writeTypedList(this.questionResponses);
        // Writing the long only after flag 1 keeps the stream aligned with the constructor, which
        // skips readLong when it sees 0.
        if (this.questionnaireDuration == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(this.questionnaireDuration);
        }
    }
}
