/*
 * Callbacks the presenter uses to drive the ask-questions screen: error and token messages,
 * restarting with a questionnaire, and navigation. Through BooleanListener it also gets onChanged,
 * which the activity uses to toggle its loading overlay.
 */
package io.intrepid.sonde.screens.questionnaire;

import io.intrepid.sonde.base.MvpView;
import io.intrepid.sonde.base.BooleanListener;

import java.util.ArrayList;

public interface AskQuestionsView extends MvpView, BooleanListener {

    void showError(int errorMessage);

    void restartWithQuestionnaire(String id);

    void showTokenDeletedMessage();

    void showTokenUpdatedMessage();

    void showTokenInvalidMessage();

    void showBlockedUser();

    void showTokenChangedMessage();

    void openSignUpQuestions(ArrayList<String> questionnaireIds);

    void navigateToHome();
}
