/*
 * Contract for check-in questionnaire presenters: loading questionnaires by ID, turning them into
 * question prompts, and handling cancel and next, on top of ActivityPresenter.
 */
package io.intrepid.sonde.screens.checkin;

import io.intrepid.sonde.base.ActivityPresenter;
import io.intrepid.sonde.models.QuestionPrompt;
import io.intrepid.sonde.models.Questionnaire;

import java.util.ArrayList;
import java.util.List;

public interface CheckinQuestionnairePresenter<T extends CheckinQuestionnaireView> extends ActivityPresenter<T> {

    void onCancel();

    ArrayList<QuestionPrompt> buildQuestionPrompts(List<Questionnaire> questionnaires);

    void loadQuestionnaires(ArrayList<String> questionnaireIds);

    void onNext();
}
