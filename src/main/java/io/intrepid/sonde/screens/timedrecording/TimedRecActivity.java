/*
 * Entry screen for a timed recording exercise. Its base class handles the microphone permission,
 * and the screen builds the about and directions fragments. When the presenter calls showExercise,
 * it hands off to the countdown timer. The CurrentExercise passes from screen to screen as the
 * "current_exercise" parcelable extra.
 */
package io.intrepid.sonde.screens.timedrecording;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import io.intrepid.sonde.base.MicPermissionExerciseActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.models.CurrentExercise;
import io.intrepid.sonde.screens.countdowntimer.CountdownTimerActivity;

public class TimedRecActivity extends MicPermissionExerciseActivity<TimedRecPresenter> implements TimedRecView {

    /**
     * createPresenter reads the exercise back under the same "current_exercise" key, and this
     * method sets directionsOnly to true on every intent it builds.
     */
    public static Intent createIntent(Context context, CurrentExercise currentExercise) {
        Intent intent = new Intent(context, TimedRecActivity.class);
        intent.putExtra("current_exercise", currentExercise);
        intent.putExtra("directionsOnly", true);
        return intent;
    }

    @Override
    public TimedRecPresenter createPresenter(PresenterDependencies dependencies) {
        // getParcelableExtra returns null when the activity was started without that extra, and
        // the presenter then receives null.
        CurrentExercise currentExercise = getIntent().getParcelableExtra("current_exercise");
        return new TimedRecPresenterImpl(this, dependencies, currentExercise);
    }

    @Override
    protected Fragment createAboutFragment(String exerciseAbout) {
        return TimedRecAboutFragment.newInstance(exerciseAbout);
    }

    @Override
    protected Fragment createDirectionsFragment(int titleRes, String exerciseDirections) {
        return TimedRecDirectionsFragment.newInstance(titleRes, exerciseDirections);
    }

    @Override
    public void showExercise(CurrentExercise currentExercise) {
        // Passes the exercise on unchanged, so the countdown screen runs the same exercise this
        // screen introduced.
        startActivity(CountdownTimerActivity.createIntent(this, currentExercise));
    }
}
