/*
 * View driven by the questionnaire page presenter. It shows one question with choice or text
 * answers, progress and page numbers, and a summary of the collected responses, along with
 * submitting, loading and error states. It also enables or disables next and back. getAnswerText
 * is the only call that returns data: the text for an answer position and answer type.
 */
package io.intrepid.sonde.screens.checkin;

import io.intrepid.sonde.base.MvpView;
import io.intrepid.sonde.models.QuestionPrompt;
import io.intrepid.sonde.models.QuestionnaireAnswer;
import io.intrepid.sonde.models.QuestionnaireResponses;

import java.util.List;

public interface QuestionnairePageView extends MvpView {
    void showQuestion(String question);

    void setProgressBar(int prompts);

    void setPageNumber(int pageNumber);

    void showText(String text);

    void setTotalPages(int totalPages);

    void showResponses(int currentPage, List<QuestionnaireResponses> questionnaireResponses);

    void showAnswers(String question, List<QuestionnaireAnswer> answers);

    void showPrompts(int currentPage, List<QuestionPrompt> prompts);

    void showTextAnswers(String question, List<QuestionnaireAnswer> answers);

    void showSummary(List<QuestionnaireResponses> responses);

    String getAnswerText(int answerPosition, int answerType);

    void setNextEnabled(boolean enabled);

    void showSubmitting();

    void setBackEnabled(boolean canGoBack);

    void setLoading(boolean loading);

    void showError(String errorMessage);

}
