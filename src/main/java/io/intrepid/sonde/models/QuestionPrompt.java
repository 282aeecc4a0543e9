/*
 * Holds one questionnaire question as read by Gson from its JSON keys, and lets it travel between
 * Android components as a Parcelable. The Parcel constructor reads fields back in exactly the
 * order writeToParcel writes them: id, prompt text, answer type, questionnaire id, test type, then
 * the skip flag as a single byte.
 */
package io.intrepid.sonde.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuestionPrompt implements Parcelable {

    /**
     * Rebuilds prompts through the protected Parcel constructor; newArray only allocates an empty
     * typed array.
     */
    public static final Creator<QuestionPrompt> CREATOR = new Creator<QuestionPrompt>() {
        @Override
        public QuestionPrompt createFromParcel(Parcel source) {
            return new QuestionPrompt(source);
        }

        @Override
        public QuestionPrompt[] newArray(int size) {
            return new QuestionPrompt[size];
        }
    };

    @SerializedName("id")
    private String questionId;


    @SerializedName("body")
    private String questionPrompt;

    /**
     * Answer options for the question, filled from the "answers" JSON array.
     */
    @SerializedName("answers")
    private List<QuestionnaireAnswer> questionnaireAnswers;

    /**
     * Raw answer-type string; QuestionAnswerType.getQuestionAnswerType maps strings of this kind
     * to enum constants.
     */
    @SerializedName("answerType")
    private String answerType;

    /**
     * This field, testType and userCanSkip have no SerializedName, so Gson uses each field name
     * itself as the JSON key.
     */
    private String questionnaireId;

    private String testType;

    private boolean userCanSkip;

    /**
     * Empty constructor for instances whose fields are filled by Gson or by the setters.
     */
    public QuestionPrompt() {
    }

    /**
     * Read order must match writeToParcel exactly, or every later field shifts; any nonzero final
     * byte means the user can skip.
     */
    protected QuestionPrompt(Parcel in) {
        this.questionId = in.readString();
        this.questionPrompt = in.readString();
        this.answerType = in.readString();
        this.questionnaireId = in.readString();
        this.testType = in.readString();
        this.userCanSkip = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAnswerType() {
        return answerType;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getQuestionPrompt() {
        return questionPrompt;
    }

    public List<QuestionnaireAnswer> getQuestionnaireAnswers() {
        return questionnaireAnswers;
    }

    public String getQuestionnaireId() {
        return questionnaireId;
    }

    public String getTestType() {
        return testType;
    }

    public boolean isUserCanSkip() {
        return userCanSkip;
    }

    public void setAnswerType(String answerType) {
        this.answerType = answerType;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setQuestionPrompt(String questionPrompt) {
        this.questionPrompt = questionPrompt;
    }

    public void setQuestionnaireAnswers(List<QuestionnaireAnswer> questionnaireAnswers) {
        this.questionnaireAnswers = questionnaireAnswers;
    }

    public void setQuestionnaireId(String questionnaireId) {
        this.questionnaireId = questionnaireId;
    }

    public void setTestType(String testType) {
        this.testType = testType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.questionId);
        dest.writeString(this.questionPrompt);
        dest.writeString(this.answerType);
        dest.writeString(this.questionnaireId);
        dest.writeString(this.testType);
        // The boolean goes out as one byte, 1 for true and 0 for false, matching the check in the
        // Parcel constructor.
        dest.writeByte((byte) (this.userCanSkip ? 1 : 0));
    }
}
