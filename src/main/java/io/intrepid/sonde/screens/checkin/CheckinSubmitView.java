/*
 * View for the check-in submit screen: the questionnaire view plus a signal that saving finished.
 */
package io.intrepid.sonde.screens.checkin;

public interface CheckinSubmitView extends CheckinQuestionnaireView {
    void showSaveComplete();
}
