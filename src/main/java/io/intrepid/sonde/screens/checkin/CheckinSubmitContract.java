/*
 * Presenter contract for the check-in submit screen, binding the questionnaire presenter to
 * CheckinSubmitView.
 */
package io.intrepid.sonde.screens.checkin;

public interface CheckinSubmitContract extends CheckinQuestionnairePresenter<CheckinSubmitView> {
}
