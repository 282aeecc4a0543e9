/*
 * Runs the directions step of the high-load focus exercise on top of a microphone-permission
 * exercise activity. The exercise arrives in the launching intent and is passed to the presenter
 * built in createPresenter. The presenter then supplies the directions text and the coloured word,
 * and the two are combined into a highlighted directions fragment. showExercise moves on to the
 * countdown timer screen with the exercise it is given.
 */
package io.intrepid.sonde.screens.focus;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import io.intrepid.sonde.base.MicPermissionExerciseActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.util.ViewUtils;
import io.intrepid.sonde.models.CurrentExercise;
import io.intrepid.sonde.screens.countdowntimer.CountdownTimerActivity;
import io.sonde.R;

public class FocusHighLoadActivity extends MicPermissionExerciseActivity<FocusHighLoadPresenter> implements FocusHighLoadView {

    /**
     * The exercise is stored under "current_exercise", the key that createPresenter reads back, so
     * the two strings must stay the same.
     */
    public static Intent newIntent(Context context, boolean directionsOnly, CurrentExercise currentExercise) {
        Intent intent = new Intent(context, FocusHighLoadActivity.class);
        intent.putExtra("directionsOnly", directionsOnly);
        intent.putExtra("current_exercise", currentExercise);
        return intent;
    }

    @Override
    public Fragment createAboutFragment(String aboutText) {
        return FocusAboutFragment.newInstance(aboutText);
    }

    @Override
    public Fragment createDirectionsFragment(int titleRes, String directionsText) {
        // Builds the directions in three steps: the presenter formats the text, the presenter
        // picks the coloured word from the high-load string resource, and ViewUtils tints that
        // word in focus_blue. This reads the presenter field, so the presenter must already be set
        // when it runs.
        return FocusHighLoadDirectionsFragment.newInstance(titleRes, ViewUtils.highlightSubstring(presenter.getDirectionsText(directionsText), presenter.getColorWord(getResources().getString(R.string.focus_high_load_colored_word)), ContextCompat.getColor(this, R.color.focus_blue)));
    }

    @Override
    public FocusHighLoadPresenter createPresenter(PresenterDependencies dependencies) {
        // If the extra is missing, getParcelableExtra returns null and that null goes to the
        // presenter.
        CurrentExercise currentExercise = getIntent().getParcelableExtra("current_exercise");
        return new FocusHighLoadPresenterImpl(this, dependencies, currentExercise);
    }

    @Override
    public void showExercise(CurrentExercise currentExercise) {
        startActivity(CountdownTimerActivity.createIntent(this, currentExercise));
    }
}
