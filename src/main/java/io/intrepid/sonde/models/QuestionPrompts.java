/*
 * Plain holder for a list of question prompts, read and replaced only through its getter and
 * setter.
 */
package io.intrepid.sonde.models;

import java.util.List;

public class QuestionPrompts {

    private List<QuestionPrompt> questionnaireQuestions;

    public List<QuestionPrompt> getQuestionnaireQuestions() {
        return questionnaireQuestions;
    }

    public void setQuestionnaireQuestions(List<QuestionPrompt> questionnaireQuestions) {
        this.questionnaireQuestions = questionnaireQuestions;
    }
}
