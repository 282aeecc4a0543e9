/*
 * Recording screen for free speech. newIntent carries the exercise and a user mode string.
 * createPresenter turns that string into a UserMode for the AudioRecorderImpl and pairs it with a
 * fresh FreeSpeechResultsMetadata. onCreate2 shows the prompt and recording panels, asks the
 * presenter for content and disables navigation. The presenter's animateNavigation call runs the
 * navigation animation, and its end triggers startRecording; setControlsEnabled opens the
 * recording-complete success screen.
 */
package io.intrepid.sonde.screens.freespeech;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import io.intrepid.sonde.audio.AudioRecorderImpl;
import io.intrepid.sonde.base.BaseRecordingActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.models.CurrentExercise;
import io.intrepid.sonde.models.FreeSpeechResultsMetadata;
import io.intrepid.sonde.models.UserMode;
import io.intrepid.sonde.screens.activitycomplete.SuccessActivity;
import io.sonde.R;

public class FreeSpeechRecordingActivity extends BaseRecordingActivity<FreeSpeechRecordingPresenter> implements FreeSpeechRecordingView {
    public static Intent newIntent(Context context, CurrentExercise currentExercise, String userMode) {
        return new Intent(context, FreeSpeechRecordingActivity.class)
                .putExtra("current_exercise", currentExercise)
                .putExtra("user_mode", userMode);
    }

    @Override
    public void showPrompt(String prompt) {
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);

        promptTextView.setVisibility(View.VISIBLE);
        // Runs after the prompt view is made visible, so content the presenter pushes has a
        // visible target.
        presenter.showRandomContent();

        // Navigation stays disabled; it is driven by animateNavigation instead of user taps.
        navigationLayout.setEnabled(false);

        relativeLayout.setVisibility(View.VISIBLE);
        waveformLayout.setVisibility(View.VISIBLE);
        panelRelativeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLoading(boolean loading) {
        super.setLoading(loading);
    }

    @Override
    public FreeSpeechRecordingPresenter createPresenter(PresenterDependencies dependencies) {
        CurrentExercise currentExercise = getIntent().getParcelableExtra("current_exercise");
        // UserMode.valueOf throws NullPointerException if "user_mode" is missing and
        // IllegalArgumentException if the string names no constant.
        return new FreeSpeechRecordingPresenterImpl(
                this,
                dependencies,
                currentExercise,
                new FreeSpeechResultsMetadata(),
                new AudioRecorderImpl(UserMode.valueOf(getIntent().getStringExtra("user_mode")))
        );
    }

    @Override
    public void setControlsEnabled(boolean enabled, boolean finished) {
        // Each call starts a new SuccessActivity, forwarding both flags with the free-speech title
        // resource.
        startActivity(SuccessActivity.createRecordingCompleteIntent(this, R.string.activity_free_speech, enabled, finished));
    }

    @Override
    public void animateNavigation(int timeOutDuration) {
        navigationLayout.animateRecording(timeOutDuration);
        // The animation's end is what starts recording, so the recording waits for the full
        // timeOutDuration given by the presenter.
        navigationLayout.setOnAnimationEndListener(() -> presenter.startRecording());
    }
}
