/*
 * Entry screen for the passage reading exercise before recording starts. It is launched through
 * createIntent and builds its presenter from the exercise carried in the intent. It supplies the
 * directions and about fragments that the base activity asks for, and moves to the countdown timer
 * when the presenter calls showExercise.
 */
package io.intrepid.sonde.screens.passagereading;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import io.intrepid.sonde.base.MicPermissionExerciseActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.models.CurrentExercise;
import io.intrepid.sonde.screens.countdowntimer.CountdownTimerActivity;

public class PassageReadingActivity extends MicPermissionExerciseActivity<PassageReadingPresenter>
        implements PassageReadingView {

    public static Intent createIntent(Context context, boolean directionsOnly, CurrentExercise currentExercise) {
        Intent intent = new Intent(context, PassageReadingActivity.class);
        // createPresenter reads this same "current_exercise" key back, so the two keys must stay
        // in step.
        intent.putExtra("current_exercise", currentExercise);
        intent.putExtra("directionsOnly", directionsOnly);
        return intent;
    }

    @Override
    public PassageReadingPresenter createPresenter(PresenterDependencies presenterDependencies) {
        CurrentExercise currentExercise = getIntent().getParcelableExtra("current_exercise");
        return new PassageReadingPresenterImpl(this, presenterDependencies, currentExercise);
    }

    @Override
    protected Fragment createDirectionsFragment(int toolbarTitleRes, String directions) {
        return PassageReadingDirectionsFragment.newInstance(toolbarTitleRes, directions);
    }

    @Override
    protected Fragment createAboutFragment(String aboutText) {
        return PassageReadingAboutFragment.newInstance(aboutText);
    }

    @Override
    public void showExercise(CurrentExercise currentExercise) {
        // Opens the countdown screen with the same exercise; this activity is not finished here,
        // so it stays on the back stack.
        Intent intent = CountdownTimerActivity.createIntent(this, currentExercise);
        startActivity(intent);
    }
}
