package io.intrepid.sonde.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Signup result parsed from JSON, holding a numeric id and a questionnaire reference.
 */
public class SignupResponse {
    /**
     * Primitive int, so an absent "id" parses as 0.
     */
    @SerializedName("id")
    private int id;
    /**
     * Filled from the JSON key "questionnaire", whose value is parsed as a QuestionnaireIdResp
     * with its own id and response.
     */
    @SerializedName("questionnaire")
    private QuestionnaireIdResp questionnaireIdResp;

    public int getId() {
        return id;
    }

    public QuestionnaireIdResp getQuestionnaireIdResp() {
        return questionnaireIdResp;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setQuestionnaireIdResp(QuestionnaireIdResp questionnaireIdResp) {
        this.questionnaireIdResp = questionnaireIdResp;
    }
}
