/*
 * Contract for the presenter of one questionnaire page. It steps the view through question prompts
 * and records option choices, text answers and comments as question responses grouped per
 * questionnaire. It also handles next and back, reports whether going back is possible, and
 * submits. restoreState takes the question index, page, prompts and both response lists at once.
 */
package io.intrepid.sonde.screens.checkin;

import io.intrepid.sonde.base.Presenter;
import io.intrepid.sonde.models.QuestionPrompt;
import io.intrepid.sonde.models.QuestionResponse;
import io.intrepid.sonde.models.QuestionnaireResponses;

import java.util.List;

public interface QuestionnairePagePresenter extends Presenter<QuestionnairePageView> {
    int getQuestionIndex();

    List<QuestionnaireResponses> getQuestionnaireResponses();

    void onTextAnswer(String text);

    int getTotalQuestions();

    List<QuestionPrompt> getQuestionPrompts();

    void restoreState(
            int index,
            int page,
            List<QuestionPrompt> questionPrompts,
            int questionnairePage,
            List<QuestionResponse> responseList,
            List<QuestionnaireResponses> questionnaireResponsesList
    );

    void showPrompts(int totalPages, List<QuestionPrompt> prompts);

    void setSelectedIndices(List<Integer> selectedIndices);

    void selectOption(int selection);

    void onNextClicked();

    void onBackClicked();

    boolean canGoBack();

    int getCurrentPage();

    void onCommentEntered(String comment);

    void onTextEntered(String text);

    List<QuestionResponse> getUserResponses();

    void onSubmit();
}
