/*
 * Calls the message presenter makes on its screen: an error dialog by string resource id and four
 * navigation targets. It also inherits the BooleanListener callback, which the activity uses to
 * show or hide its loading overlay.
 */
package io.intrepid.sonde.nova_athena.screens.unreliablescore;

import io.intrepid.sonde.base.MvpView;
import io.intrepid.sonde.base.BooleanListener;

import java.util.ArrayList;

public interface UnReliableScoreView extends MvpView, BooleanListener {
    void showErrorMessage(int messageId);
    void navigateToAdditionalQuestions(ArrayList<String> insightsExerciseId);
    void navigateToScreeningResult();
    void navigateToHome();
    void navigateToNovaHome();
}
