/*
 * Final screen of a remote check-in questionnaire. It starts from an intent carrying the current
 * exercise and builds a CheckinSubmitPresenter for that exercise with a fresh metadata object. It
 * then turns presenter callbacks into navigation: setControlsEnabled opens the success screen or
 * goes home, finishWithResult opens home and closes this screen, and showSaveComplete starts the
 * results export service.
 */
package io.intrepid.sonde.screens.checkin;

import android.content.Context;
import android.content.Intent;

import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.models.CheckinResultsMetadata;
import io.intrepid.sonde.models.CurrentExercise;
import io.intrepid.sonde.screens.activitycomplete.SuccessActivity;
import io.intrepid.sonde.screens.home.HomeActivity;
import io.intrepid.sonde.services.TestResultsExportService;
import io.sonde.R;

public class CheckInQuestionnaireRemoteActivity extends BaseCheckInQuestionnaireActivity<CheckinSubmitContract> implements CheckinSubmitView{

    /**
     * The "current_exercise" key written here is the one createPresenter reads back.
     */
    public static Intent newIntent(final Context context, final CurrentExercise currentExercise) {
        return new Intent(context, CheckInQuestionnaireRemoteActivity.class)
                .putExtra("current_exercise", currentExercise);
    }

    @Override
    public void showPrompt(final String prompt) {
        // No-op
    }

    @Override
    public void setControlsEnabled(boolean enabled, final boolean visible) {
        // The condition is false only when questionIndex is -100, so every other value, negative
        // ones included, opens the success screen with enabled passed along.
        if (questionIndex >= 0 || questionIndex != -100) {
            startActivity(SuccessActivity.createCompleteIntent(this, R.string.activity_check_in, enabled));
        } else {
            finishWithResult();
        }
    }

    @Override
    public void finishWithResult() {
        // finish() follows startActivity, so this screen is closed once home is opened.
        startActivity(HomeActivity.newIntent(this, 1));
        finish();
    }

    @Override
    public CheckinSubmitContract createPresenter(final PresenterDependencies dependencies) {
        final CurrentExercise exercise = getIntent().getParcelableExtra("current_exercise");
        final CheckinResultsMetadata checkinResultsMetadata = new CheckinResultsMetadata();
        return new CheckinSubmitPresenter(this, dependencies, exercise, checkinResultsMetadata);
    }

    @Override
    public void showSaveComplete() {
        startService(TestResultsExportService.createIntent(this));
    }
}
