/*
 * Entry screen of the free-speech exercise. It supplies the about and directions fragments and
 * builds its presenter from the CurrentExercise carried in the launching intent. When the
 * presenter calls showExercise, it starts the countdown timer screen with that exercise.
 */
package io.intrepid.sonde.screens.freespeech;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import io.intrepid.sonde.base.MicPermissionExerciseActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.models.CurrentExercise;
import io.intrepid.sonde.screens.countdowntimer.CountdownTimerActivity;

public class FreeSpeechActivity extends MicPermissionExerciseActivity<FreeSpeechPresenter> implements FreeSpeechView {
    public static Intent newIntent(Context context, boolean directionsOnly, CurrentExercise currentExercise, String exerciseId) {
        Intent intent = new Intent(context, FreeSpeechActivity.class);
        intent.putExtra("directionsOnly", directionsOnly);
        // The "current_exercise" key must match the key that createPresenter reads;
        // CurrentExercise travels as a Parcelable.
        intent.putExtra("current_exercise", currentExercise);
        return intent;
    }

    @Override
    protected Fragment createAboutFragment(String aboutText) {
        return FreeSpeechAboutFragment.newInstance(aboutText);
    }

    @Override
    protected Fragment createDirectionsFragment(int exerciseType, String directionsText) {
        return FreeSpeechDirectionsFragment.newInstance(exerciseType, directionsText);
    }

    @Override
    public FreeSpeechPresenter createPresenter(PresenterDependencies dependencies) {
        // Reads back the parcelable stored by newIntent; if the intent lacks it, null is handed to
        // the presenter as is.
        CurrentExercise currentExercise = getIntent().getParcelableExtra("current_exercise");
        return new FreeSpeechPresenterImpl(this, dependencies, currentExercise);
    }

    @Override
    public void showExercise(CurrentExercise exercise) {
        startActivity(CountdownTimerActivity.createIntent(this, exercise));
    }
}
