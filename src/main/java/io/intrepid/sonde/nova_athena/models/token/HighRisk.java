/*
 * One high-risk entry of a DecisionAlgorithm: a questionnaire id and a type, read from keys named
 * like the fields.
 */
package io.intrepid.sonde.nova_athena.models.token;

import com.google.gson.annotations.Expose;

public class HighRisk {
    /**
     * Primitive int, so a missing key leaves 0 rather than null.
     */
    @Expose
    private int questionnaireId;
    @Expose
    private String type;

    public int getQuestionnaireId() {
        return questionnaireId;
    }

    public String getType() {
        return type;
    }

    public void setQuestionnaireId(int questionnaireId) {
        this.questionnaireId = questionnaireId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
