/*
 * View side of the check-in questionnaire. The presenter gives it loaded questionnaires or an
 * empty state, sets the question index, and can send the user home.
 */
package io.intrepid.sonde.screens.checkin;

import io.intrepid.sonde.base.ActivityView;
import io.intrepid.sonde.base.BooleanListener;
import io.intrepid.sonde.models.Questionnaire;

import java.util.List;

public interface CheckinQuestionnaireView extends ActivityView, BooleanListener {
    void showQuestionnaires(List<Questionnaire> questionnaireList);

    void navigateToHome();

    void setQuestionIndex(int progress);

    void showEmptyState();
}
