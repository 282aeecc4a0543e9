/*
 * Result of one measuring session. It combines an interpretation, an inference score and a list of
 * questionnaire answers, is filled from JSON by Gson, and is sent between Android components as a
 * parcel. Nested values are parcelled by their own Parcelable code, so this format depends on
 * InferenceScore, MeasureSessionOutcomeInterpretation and QuestionnaireData keeping theirs. The
 * parcel constructor and writeToParcel must handle the four fields in the same order.
 */
package io.intrepid.sonde.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.intrepid.sonde.nova_athena.models.refine.QuestionnaireData;

import java.util.List;

public class MeasureSessionOutcome implements Parcelable {
    public static final Creator<MeasureSessionOutcome> CREATOR = new Creator<MeasureSessionOutcome>() {
        @Override
        public MeasureSessionOutcome createFromParcel(Parcel in) {
            return new MeasureSessionOutcome(in);
        }

        @Override
        public MeasureSessionOutcome[] newArray(int size) {
            return new MeasureSessionOutcome[size];
        }
    };

    @Expose
    @SerializedName("measureSessionOutcomeInterpretation")
    private MeasureSessionOutcomeInterpretation measureSessionOutcomeInterpretation;

    @Expose
    @SerializedName("inferenceScore")
    private InferenceScore inferenceScore;

    @Expose
    @SerializedName("questionnaireData")
    private List<QuestionnaireData> questionnaireDataList;

    /**
     * Has no Expose annotation, unlike the fields above, so a Gson instance that keeps only
     * exposed fields leaves it null. In this class it is assigned only by the parcel read.
     */
    private String screeningTime;

    protected MeasureSessionOutcome(Parcel in) {
        // Each nested object is rebuilt with its own class's loader. A null written by
        // writeParcelable reads back as null.
        measureSessionOutcomeInterpretation = in.readParcelable(MeasureSessionOutcomeInterpretation.class.getClassLoader());
        inferenceScore = in.readParcelable(InferenceScore.class.getClassLoader());
        // Pairs with writeTypedList below, and a null list written there comes back as null here.
        questionnaireDataList = in.createTypedArrayList(QuestionnaireData.CREATOR);
        screeningTime = in.readString();
    }

    /**
     * No-argument constructor that leaves every field null until Gson or another caller fills
     * them.
     */
    public MeasureSessionOutcome() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public InferenceScore getInferenceScore() {
        return this.inferenceScore;
    }

    public MeasureSessionOutcomeInterpretation getMeasureSessionOutcomeInterpretation() {
        return this.measureSessionOutcomeInterpretation;
    }

    public List<QuestionnaireData> getQuestionnaireData() {
        return this.questionnaireDataList;
    }

    public String getScreeningTime() {
        return this.screeningTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(measureSessionOutcomeInterpretation, flags);
        dest.writeParcelable(inferenceScore, flags);
        dest.writeTypedList(questionnaireDataList);
        dest.writeString(screeningTime);
    }

}
