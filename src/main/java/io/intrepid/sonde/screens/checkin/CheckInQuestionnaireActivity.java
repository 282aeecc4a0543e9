/*
 * Concrete check-in questionnaire screen whose presenter submits check-in results; it is launched
 * through createIntent with the current exercise. The prompt and save-complete callbacks are left
 * empty. setControlsEnabled chooses between opening the success screen and returning home.
 */
package io.intrepid.sonde.screens.checkin;

import android.content.Context;
import android.content.Intent;

import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.models.CheckinResultsMetadata;
import io.intrepid.sonde.models.CurrentExercise;
import io.intrepid.sonde.screens.activitycomplete.SuccessActivity;
import io.intrepid.sonde.screens.home.HomeActivity;
import io.sonde.R;

public class CheckInQuestionnaireActivity extends BaseCheckInQuestionnaireActivity<CheckinSubmitContract>
    implements CheckinSubmitView {

  /**
   * The exercise travels as a Parcelable extra under "current_exercise", which createPresenter
   * reads back.
   */
  public static Intent createIntent(Context context, CurrentExercise currentExercise) {
    return new Intent(context, CheckInQuestionnaireActivity.class)
        .putExtra("current_exercise", currentExercise);
  }

  @Override
  public CheckinSubmitContract createPresenter(PresenterDependencies dependencies) {
    CurrentExercise currentExercise = getIntent().getParcelableExtra("current_exercise");
    return new CheckinSubmitPresenter(this, dependencies, currentExercise, new CheckinResultsMetadata());
  }

  @Override
  public void showPrompt(String message) {
  }

  @Override
  public void showSaveComplete() {
  }

  @Override
  public void setControlsEnabled(boolean hasMoreAttempts, boolean isSuccess) {
    // This test is false only when questionIndex is -100. For example, -1 (the summary) passes the
    // second check and opens the success screen, while -100 falls through to finishWithResult.
    if (questionIndex >= 0 || questionIndex != -100) {
      startActivity(SuccessActivity.createCompleteIntent(this, R.string.activity_check_in, hasMoreAttempts));
    } else {
      finishWithResult();
    }

  }

  @Override
  public void finishWithResult() {
    // Starts home through newIntent(this, 1) and then finishes, so this screen leaves the back
    // stack.
    Intent home = HomeActivity.newIntent(this, 1);
    startActivity(home);
    finish();
  }
}
