/*
 * Represents a questionnaire as delivered in JSON, with its id, title and list of question
 * prompts, and makes it Parcelable. Parcelling writes the id, the title, then the prompts as a
 * typed list, and the Parcel constructor reads them back in that order using
 * QuestionPrompt.CREATOR for each item.
 */
package io.intrepid.sonde.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Questionnaire implements Parcelable {

    public static final Creator<Questionnaire> CREATOR = new Creator<Questionnaire>() {
        @Override
        public Questionnaire createFromParcel(Parcel source) {
            return new Questionnaire(source);
        }

        @Override
        public Questionnaire[] newArray(int size) {
            return new Questionnaire[size];
        }
    };

    @SerializedName("id")
    private String questionnaireId;

    @SerializedName("title")
    private String title;

    /**
     * Filled from the "questions" JSON array, each item becoming a QuestionPrompt.
     */
    @SerializedName("questions")
    private List<QuestionPrompt> questionnaireQuestions;

    /**
     * Empty constructor for instances filled by Gson or through the setters.
     */
    public Questionnaire() {
    }

    protected Questionnaire(Parcel in) {
        this.questionnaireId = in.readString();
        this.title = in.readString();
        // Each prompt is rebuilt with QuestionPrompt.CREATOR, so its parcel layout must stay in
        // step with QuestionPrompt.writeToParcel.
        this.questionnaireQuestions = in.createTypedArrayList(QuestionPrompt.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getQuestionnaireId() {
        return questionnaireId;
    }

    public List<QuestionPrompt> getQuestionnaireQuestions() {
        return questionnaireQuestions;
    }

    public String getTitle() {
        return title;
    }

    public void setQuestionnaireId(String questionnaireId) {
        this.questionnaireId = questionnaireId;
    }

    public void setQuestionnaireQuestions(List<QuestionPrompt> questionnaireQuestions) {
        this.questionnaireQuestions = questionnaireQuestions;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.questionnaireId);
        dest.writeString(this.title);
        dest.writeTypedList(this.questionnaireQuestions);
    }
}
