/*
 * Records a baseline exercise. The presenter is built from the exercise and user mode carried in
 * the intent, together with a new results metadata object and an audio recorder set up for that
 * mode. The ahhh and pa-ta-ka recording screens subclass this one and reuse this set-up, so their
 * intents must use the same two extra keys. When the presenter enables the controls, the screen
 * moves on to the recording-complete success screen.
 */
package io.intrepid.sonde.screens.baseline;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import io.intrepid.sonde.audio.AudioRecorder;
import io.intrepid.sonde.audio.AudioRecorderImpl;
import io.intrepid.sonde.base.BaseRecordingActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.models.BaselineSentenceResultsMetadata;
import io.intrepid.sonde.models.CurrentExercise;
import io.intrepid.sonde.models.UserMode;
import io.intrepid.sonde.screens.activitycomplete.SuccessActivity;
import io.sonde.R;

/**
 * Recording screen for the short sentence reading baseline exercise. Finishing the controls opens the
 * recording-complete success screen.
 */
public class BaselineSentenceRecordingActivity
        extends BaseRecordingActivity<BaselineSentenceRecordingPresenter>
        implements BaselineSentenceRecordingView {

    public static Intent newIntent(Context context, CurrentExercise exercise, String userMode) {
        return new Intent(context, BaselineSentenceRecordingActivity.class)
                .putExtra("current_exercise", exercise)
                .putExtra("user_mode", userMode);
    }

    @Override
    public BaselineSentenceRecordingPresenter createPresenter(PresenterDependencies dependencies) {
        CurrentExercise currentExercise = getIntent().getParcelableExtra("current_exercise");
        BaselineSentenceResultsMetadata metadata = new BaselineSentenceResultsMetadata();
        String userMode = getIntent().getStringExtra("user_mode");
        // UserMode.valueOf throws if user_mode is missing or matches no UserMode constant, so
        // every launching intent must carry a valid mode name.
        AudioRecorder audioRecorder = new AudioRecorderImpl(UserMode.valueOf(userMode));
        return new BaselineSentencePresenter(this, dependencies, currentExercise, metadata, audioRecorder);
    }

    @Override
    public void showPrompt(@Nullable String prompt) {
    }

    @Override
    public void setControlsEnabled(boolean fromTechnician, boolean badRecordingAllowed) {
        // Both presenter flags are passed on unchanged to the success screen.
        startActivity(SuccessActivity.createRecordingCompleteIntent(this, R.string.activity_baseline,
                fromTechnician, badRecordingAllowed));
    }
}
