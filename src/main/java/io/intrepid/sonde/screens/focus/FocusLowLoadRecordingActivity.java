/*
 * Runs the low-load focus recording step on top of FocusBaseActivity. The intent carries the
 * exercise and the name of a user mode. createPresenter reads both and builds a
 * FocusExercisePresenter with new results metadata and an audio recorder for that mode.
 */
package io.intrepid.sonde.screens.focus;

import android.content.Context;
import android.content.Intent;

import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.audio.AudioRecorderImpl;
import io.intrepid.sonde.models.CurrentExercise;
import io.intrepid.sonde.models.FocusResultsMetadata;
import io.intrepid.sonde.models.UserMode;

public class FocusLowLoadRecordingActivity extends FocusBaseActivity {

    public static Intent newIntent(Context context, CurrentExercise currentExercise, String userMode) {
        Intent intent = new Intent(context, FocusLowLoadRecordingActivity.class);
        intent.putExtra("user_mode", userMode);
        intent.putExtra("current_exercise", currentExercise);
        return intent;
    }

    @Override
    public void showPrompt(String colorWord) {
    }

    @Override
    public FocusPresenterContract createPresenter(PresenterDependencies dependencies) {
        CurrentExercise currentExercise = getIntent().getParcelableExtra("current_exercise");
        // UserMode.valueOf throws when "user_mode" is missing (NullPointerException) or is not a
        // constant name (IllegalArgumentException), so launches must go through newIntent with a
        // valid mode.
        return new FocusExercisePresenter(this, dependencies, currentExercise, new FocusResultsMetadata(), new AudioRecorderImpl(UserMode.valueOf(getIntent().getStringExtra("user_mode"))));
    }
}
