/*
 * Records a user's answer to one questionnaire question: whether it was skipped, its number, start
 * and end time strings, the question text, the answer type and its UserResponse entries. It is
 * Parcelable so a finished response can move between Android components; the Parcel constructor
 * reads fields in the same order writeToParcel writes them, with the responses carried through
 * UserResponse.CREATOR.
 */
package io.intrepid.sonde.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class QuestionResponse implements Parcelable {

    /**
     * Parcelled as a byte: 1 when the question was skipped, 0 otherwise.
     */
    private boolean userDidSkip;
    private int questionNumber;
    /**
     * Start and end times are kept as plain strings; no format is checked here.
     */
    private String questionStartTime;
    private String questionEndTime;
    private String question;
    private String answerType;
    private List<UserResponse> userResponses;

    /**
     * Sets every field at once; afterwards only answerType and userResponses can be replaced
     * through setters.
     */
    public QuestionResponse(boolean userDidSkip, int questionNumber, String questionStartTime,
                            String questionEndTime, String question, String answerType,
                            List<UserResponse> userResponses) {
        this.userDidSkip = userDidSkip;
        this.questionNumber = questionNumber;
        this.questionStartTime = questionStartTime;
        this.questionEndTime = questionEndTime;
        this.question = question;
        this.answerType = answerType;
        this.userResponses = userResponses;
    }

    /**
     * Read order mirrors writeToParcel; changing one without the other misreads every later field.
     */
    protected QuestionResponse(Parcel in) {
        this.userDidSkip = in.readByte() != 0;
        this.questionNumber = in.readInt();
        this.questionStartTime = in.readString();
        this.questionEndTime = in.readString();
        this.question = in.readString();
        this.answerType = in.readString();
        // Each element is rebuilt with UserResponse.CREATOR; a list written as null by
        // writeTypedList comes back as null.
        this.userResponses = in.createTypedArrayList(UserResponse.CREATOR);
    }

    public static final Creator<QuestionResponse> CREATOR = new Creator<QuestionResponse>() {
        @Override
        public QuestionResponse createFromParcel(Parcel in) {
            return new QuestionResponse(in);
        }

        @Override
        public QuestionResponse[] newArray(int size) {
            return new QuestionResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAnswerType() {
        return answerType;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuestionEndTime() {
        return questionEndTime;
    }

    public int getQuestionNumber() {
        return questionNumber;
    }

    public String getQuestionStartTime() {
        return questionStartTime;
    }

    public List<UserResponse> getUserResponses() {
        return userResponses;
    }

    public boolean isUserDidSkip() {
        return userDidSkip;
    }

    public void setAnswerType(String answerType) {
        this.answerType = answerType;
    }

    public void setUserResponses(List<UserResponse> userResponses) {
        this.userResponses = userResponses;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.userDidSkip ? 1 : 0));
        dest.writeInt(this.questionNumber);
        dest.writeString(this.questionStartTime);
        dest.writeString(this.questionEndTime);
        dest.writeString(this.question);
        dest.writeString(this.answerType);
        // Writes the list size and then each element, or a null marker when the list is null.
        dest.writeTypedList(this.userResponses);
    }
}
