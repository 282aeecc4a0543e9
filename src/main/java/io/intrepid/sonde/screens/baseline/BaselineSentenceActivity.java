/*
 * Hosts the about and directions steps of the short sentence baseline exercise, supplying the
 * baseline about and directions fragments. Its presenter is a baseline presenter built from the
 * exercise in the launching intent. When the presenter calls showExercise, the activity hands that
 * exercise to the countdown screen, which runs before the recording.
 */
package io.intrepid.sonde.screens.baseline;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import io.intrepid.sonde.base.MicPermissionExerciseActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.models.CurrentExercise;
import io.intrepid.sonde.screens.countdowntimer.CountdownTimerActivity;

/**
 * About and directions screen for the short sentence reading baseline exercise. Starting the exercise hands it to the
 * countdown screen.
 */
public class BaselineSentenceActivity extends MicPermissionExerciseActivity<BaselinePresenter> implements BaselineView {
    /**
     * The "current_exercise" key must match the one createPresenter reads back.
     */
    public static Intent newIntent(Context context, boolean directionsOnly, CurrentExercise currentExercise) {
        Intent intent = new Intent(context, BaselineSentenceActivity.class);
        // Only the base activity can use this flag, since this class never reads it.
        intent.putExtra("directionsOnly", directionsOnly);
        intent.putExtra("current_exercise", currentExercise);
        return intent;
    }

    @Override
    protected Fragment createAboutFragment(String aboutText) {
        return BaselineAboutFragment.newInstance(aboutText);
    }

    @Override
    protected Fragment createDirectionsFragment(int exerciseType, String directionsText) {
        return BaselineDirectionsFragment.newInstance(exerciseType, directionsText);
    }

    @Override
    public BaselinePresenter createPresenter(PresenterDependencies dependencies) {
        // If newIntent was bypassed and the extra is absent, this is null and the presenter
        // receives no exercise.
        CurrentExercise currentExercise = getIntent().getParcelableExtra("current_exercise");
        return new BaselinePresenterImpl(this, dependencies, currentExercise);
    }

    @Override
    public void showExercise(CurrentExercise exercise) {
        startActivity(CountdownTimerActivity.createIntent(this, exercise));
    }
}
