/*
 * Recording screen for sentence reading. createIntent passes the exercise and a user mode name.
 * createPresenter builds new metadata and an audio recorder for that mode and passes them to the
 * presenter with the exercise. The prompt view is shown on create, but showPrompt ignores its
 * argument, because the presenter supplies the sentence through showContent. setControlsEnabled
 * opens the success screen.
 */
package io.intrepid.sonde.screens.sentencereading;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import io.intrepid.sonde.audio.AudioRecorder;
import io.intrepid.sonde.audio.AudioRecorderImpl;
import io.intrepid.sonde.base.BaseRecordingActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.models.CurrentExercise;
import io.intrepid.sonde.models.SentenceReadingResultsMetadata;
import io.intrepid.sonde.models.UserMode;
import io.intrepid.sonde.screens.activitycomplete.SuccessActivity;
import io.sonde.R;

public class SentenceReadingRecordingActivity
        extends
        BaseRecordingActivity<SentenceReadingRecordingPresenter>
        implements
        SentenceReadingRecordingView {

    /**
     * userMode must be the name of a UserMode constant, since createPresenter passes it to
     * UserMode.valueOf.
     */
    public static Intent createIntent(Context context, CurrentExercise exercise,
            String userMode) {
        return new Intent(context, SentenceReadingRecordingActivity.class).putExtra(
                "current_exercise", exercise)
                .putExtra("user_mode", userMode);
    }

    @Override
    public SentenceReadingRecordingPresenter createPresenter(PresenterDependencies dependencies) {

        CurrentExercise currentExercise =
                getIntent().getParcelableExtra("current_exercise");

        // Each new presenter gets its own empty metadata, which the presenter fills with the
        // sentence and directions.
        SentenceReadingResultsMetadata metadata = new SentenceReadingResultsMetadata();

        String userMode = getIntent().getStringExtra("user_mode");
        // Enum.valueOf throws IllegalArgumentException for an unknown name and
        // NullPointerException if the extra is missing.
        AudioRecorder audioRecorder = new AudioRecorderImpl(UserMode.valueOf(userMode));

        return new SentenceReadingRecordingPresenterImpl(this, dependencies, currentExercise,
                metadata, audioRecorder);
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        // Runs after the base setup so that the prompt view exists.
        promptTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPrompt(@Nullable String sentence) {
        // intentionally left empty
    }

    @Override
    public void setControlsEnabled(boolean fromActivation, boolean withRetry) {
        // In this screen the callback opens the recording-complete success screen with the
        // sentence reading title, passing both flags through.
        startActivity(SuccessActivity.createRecordingCompleteIntent(this,
                R.string.activity_sentence_reading,
                fromActivation,
                withRetry));
    }
}
