/*
 * Questionnaire answers and metadata that move two ways: Gson maps them to and from snake_case
 * JSON keys, and the Parcelable side lets Android pass them between components. CREATOR rebuilds
 * an instance through the Parcel constructor, which reads fields in exactly the order
 * writeToParcel writes them.
 */
package io.intrepid.sonde.nova_athena.models.refine;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.intrepid.sonde.models.QuestionResponse;

import java.util.List;

public class QuestionnaireData implements Parcelable {
    /**
     * Static factory Parcelable requires; the framework calls createFromParcel to rebuild an
     * instance and newArray to size typed arrays.
     */
    public static final Parcelable.Creator<QuestionnaireData> CREATOR = new Parcelable.Creator<QuestionnaireData>() {
        @Override
        public QuestionnaireData createFromParcel(Parcel in) {
            return new QuestionnaireData(in);
        }

        @Override
        public QuestionnaireData[] newArray(int size) {
            return new QuestionnaireData[size];
        }
    };
    @SerializedName("question_responses")
    public List<QuestionResponse> questionResponsesList = null;
    @Expose
    @SerializedName("questionnaire_end_time")
    public String questionnaireEndTime;
    @Expose
    @SerializedName("questionnaire_id")
    public String questionnaireId;
    @Expose
    @SerializedName("questionnaire_start_time")
    public String questionnaireStartTime;
    @Expose
    @SerializedName("test_type")
    public String testType;
    @Expose
    @SerializedName("questionnaire_response_id")
    public String questionnaireResponseId;
    @Expose
    @SerializedName("questionnaire_scoring_system_id")
    public Integer questionnaireScoringSystemId;
    @Expose
    @SerializedName("title")
    public String title;

    /**
     * Used when building by hand or by Gson; every field starts null.
     */
    public QuestionnaireData() {
    }

    /**
     * Read order must mirror writeToParcel step by step; inserting, removing or reordering a read
     * here without the same change there shifts every later field onto the wrong value.
     */
    protected QuestionnaireData(Parcel in) {
        questionResponsesList = in.createTypedArrayList(QuestionResponse.CREATOR);
        questionnaireEndTime = in.readString();
        questionnaireId = in.readString();
        questionnaireStartTime = in.readString();
        testType = in.readString();
        questionnaireResponseId = in.readString();
        // Flag byte 0 means the boxed id was null, any other value means an int follows, matching
        // the 0 or 1 written in writeToParcel.
        if (in.readByte() == 0) {
            questionnaireScoringSystemId = null;
        } else {
            questionnaireScoringSystemId = in.readInt();
        }
        title = in.readString();
    }

    public List<QuestionResponse> getQuestionResponsesList() {
        return questionResponsesList;
    }

    public void setQuestionResponsesList(List<QuestionResponse> questionResponsesList) {
        this.questionResponsesList = questionResponsesList;
    }

    public void setQuestionnaireEndTime(String questionnaireEndTime) {
        this.questionnaireEndTime = questionnaireEndTime;
    }

    public void setQuestionnaireId(String questionnaireId) {
        this.questionnaireId = questionnaireId;
    }

    public void setQuestionnaireResponseId(String questionnaireResponseId) {
        this.questionnaireResponseId = questionnaireResponseId;
    }

    public void setQuestionnaireScoringSystemId(Integer questionnaireScoringSystemId) {
        this.questionnaireScoringSystemId = questionnaireScoringSystemId;
    }

    public void setQuestionnaireStartTime(String questionnaireStartTime) {
        this.questionnaireStartTime = questionnaireStartTime;
    }

    public void setTestType(String testType) {
        this.testType = testType;
    }

    /**
     * No file descriptors are written, so the content flags stay 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a length marker of -1 and read back as null by
        // createTypedArrayList, so null survives the round trip.
        dest.writeTypedList(questionResponsesList);
        dest.writeString(questionnaireEndTime);
        dest.writeString(questionnaireId);
        dest.writeString(questionnaireStartTime);
        dest.writeString(testType);
        dest.writeString(questionnaireResponseId);
        // Parcel has no boxed Integer writer, so a presence byte precedes the value: null writes
        // only 0, while 7 writes 1 then 7.
        if (questionnaireScoringSystemId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(questionnaireScoringSystemId);
        }
        dest.writeString(title);
    }
}
