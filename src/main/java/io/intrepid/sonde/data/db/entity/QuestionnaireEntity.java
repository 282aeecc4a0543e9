/*
 * Holds a questionnaire id, its title and its questions as one JSON string in plain mutable
 * fields.
 */
package io.intrepid.sonde.data.db.entity;

public class QuestionnaireEntity {

    private String questionnaireId;

    private String title;

    /**
     * Kept as unparsed text. No JSON is read or checked in this class.
     */
    private String allQuestionnaireQuestionsJson;

    public String getAllQuestionnaireQuestionsJson() {
        return allQuestionnaireQuestionsJson;
    }

    public String getQuestionnaireId() {
        return questionnaireId;
    }

    public String getTitle() {
        return title;
    }

    public void setAllQuestionnaireQuestionsJson(String allQuestionnaireQuestionsJson) {
        this.allQuestionnaireQuestionsJson = allQuestionnaireQuestionsJson;
    }

    public void setQuestionnaireId(String questionnaireId) {
        this.questionnaireId = questionnaireId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
