/*
 * Actions the ask-questions screen calls on its presenter: store and start a questionnaire, skip
 * it, and recheck status after a token dialog.
 */
package io.intrepid.sonde.screens.questionnaire;

import io.intrepid.sonde.base.Presenter;

public interface AskQuestionsPresenter extends Presenter<AskQuestionsView> {

    void setQuestionnaireId(String id);

    void startQuestionnaire(String questionnaireId);

    void skipNow();

    void checkQuestionnaireStatus();
}
