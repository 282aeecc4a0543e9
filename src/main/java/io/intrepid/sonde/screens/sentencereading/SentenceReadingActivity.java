/*
 * Shows the sentence reading directions. The presenter is built from the exercise passed in the
 * intent, the base activity gets sentence-reading directions and about fragments, and showExercise
 * moves on to the countdown timer.
 */
package io.intrepid.sonde.screens.sentencereading;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import io.intrepid.sonde.base.MicPermissionExerciseActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.models.CurrentExercise;
import io.intrepid.sonde.screens.countdowntimer.CountdownTimerActivity;

public class SentenceReadingActivity
        extends MicPermissionExerciseActivity<SentenceReadingDirectionsPresenter>
        implements SentenceReadingDirectionsView {

    /**
     * createPresenter reads "current_exercise" back. The "directionsOnly" extra is always set to
     * true here.
     */
    public static Intent createIntent(Context context, CurrentExercise currentExercise) {
        return new Intent(context, SentenceReadingActivity.class)
                .putExtra("current_exercise", currentExercise)
                .putExtra("directionsOnly", true);
    }

    @Override
    public SentenceReadingDirectionsPresenter createPresenter(PresenterDependencies dependencies) {

        // getParcelableExtra returns null if the activity was started without this extra.
        CurrentExercise currentExercise =
                getIntent().getParcelableExtra("current_exercise");

        return new SentenceReadingDirectionsPresenterImpl(this, dependencies, currentExercise);
    }

    @Override
    protected Fragment createDirectionsFragment(int title, String directions) {
        return SentenceReadingDirectionsFragment.newInstance(title, directions);
    }

    @Override
    protected Fragment createAboutFragment(String about) {
        return SentenceReadingAboutFragment.newInstance(about);
    }

    @Override
    public void showExercise(CurrentExercise currentExercise) {
        // The next step is the countdown timer, not the recording screen, and the same exercise is
        // passed along.
        startActivity(CountdownTimerActivity.createIntent(this, currentExercise));
    }

}
