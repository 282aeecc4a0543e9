/*
 * Remote entry screen for the check-in exercise. It builds the directions presenter from the
 * exercise in its intent and supplies the directions and about fragments that the base exercise
 * activity asks for. When the presenter calls showExercise, it passes the exercise on to the
 * remote questionnaire screen.
 */
package io.intrepid.sonde.screens.checkin;

import androidx.fragment.app.Fragment;

import io.intrepid.sonde.base.BaseExerciseActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.models.CurrentExercise;

public class CheckInRemoteActivity extends BaseExerciseActivity<CheckinDirectionsPresenter> implements CheckinDirectionsView {

    @Override
    public CheckinDirectionsPresenter createPresenter(final PresenterDependencies dependencies) {
        // A missing "current_exercise" extra yields null, which is handed to the presenter
        // unchanged.
        final CurrentExercise currentExercise = getIntent().getParcelableExtra("current_exercise");
        return new CheckinDirectionsPresenterImpl(this, dependencies, currentExercise);
    }

    @Override
    protected Fragment createDirectionsFragment(final int maxTime, final String areaType) {
        return CheckinDirectionsFragment.newInstance(maxTime, areaType);
    }

    @Override
    protected Fragment createAboutFragment(final String explanationText) {
        return CheckinAboutFragment.newInstance(explanationText);
    }

    @Override
    public void showExercise(final CurrentExercise exercise) {
        startActivity(CheckInQuestionnaireRemoteActivity.newIntent(this, exercise));
    }
}
