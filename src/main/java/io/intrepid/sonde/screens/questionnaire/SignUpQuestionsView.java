/*
 * Check-in questionnaire view that can also report a failed upload by message resource id.
 */
package io.intrepid.sonde.screens.questionnaire;

import io.intrepid.sonde.screens.checkin.CheckinQuestionnaireView;

public interface SignUpQuestionsView extends CheckinQuestionnaireView {
    void showUploadError(int message);
}
