/*
 * Check-in exercise activity. It builds its presenter from the current exercise passed in the
 * launching intent and supplies the check-in about and directions fragments to the base exercise
 * screen. When the presenter asks to show the exercise, it starts the questionnaire activity for
 * that exercise without finishing itself.
 */
package io.intrepid.sonde.screens.checkin;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import io.intrepid.sonde.base.BaseExerciseActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.models.CurrentExercise;

public class CheckInActivity extends BaseExerciseActivity<CheckinAltDirectionsPresenter> implements CheckinAltDirectionsView {
  @Override
  public CheckinAltDirectionsPresenter createPresenter(PresenterDependencies dependencies) {
    // Reads the same "current_exercise" extra key that CheckInQuestionnaireActivity.createIntent
    // writes.
    CurrentExercise currentExercise = getIntent().getParcelableExtra("current_exercise");
    return new CheckinAltDirectionsPresenterImpl(this, dependencies, currentExercise);
  }

  @Override
  public void showExercise(CurrentExercise exercise) {
    Intent intent = CheckInQuestionnaireActivity.createIntent(this, exercise);
    startActivity(intent);
  }

  @Override
  protected Fragment createAboutFragment(String message) {
    return CheckinAboutFragment.newInstance(message);
  }

  @Override
  protected Fragment createDirectionsFragment(int descriptionId, String result) {
    return CheckinAltDirectionsFragment.newInstance(descriptionId, result);
  }
}
