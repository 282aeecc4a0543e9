/*
 * Check-in questionnaire presenter for sign-up, with an added way to retry a failed upload.
 */
package io.intrepid.sonde.screens.questionnaire;

import io.intrepid.sonde.screens.checkin.CheckinQuestionnairePresenter;

public interface SignUpQuestionsPresenter extends CheckinQuestionnairePresenter<SignUpQuestionsView> {
    void retryUpload();
}
