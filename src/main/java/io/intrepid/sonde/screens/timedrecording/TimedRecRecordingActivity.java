/*
 * Recording screen for a timed recording exercise. Its presenter gets an empty
 * TimedRecResultsMetadata and an audio recorder configured for the user mode from the intent. The
 * screen shows the prompt, waveform and panel views and disables the navigation layout. When the
 * presenter calls animateNavigation, the layout runs its recording animation, and the end of that
 * animation is reported back through onAnimationFinished. setControlsEnabled opens the success
 * screen rather than toggling controls on this screen.
 */
package io.intrepid.sonde.screens.timedrecording;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import io.intrepid.sonde.audio.AudioRecorderImpl;
import io.intrepid.sonde.base.BaseRecordingActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.models.CurrentExercise;
import io.intrepid.sonde.models.TimedRecResultsMetadata;
import io.intrepid.sonde.models.UserMode;
import io.intrepid.sonde.screens.activitycomplete.SuccessActivity;
import io.sonde.R;

public class TimedRecRecordingActivity extends BaseRecordingActivity<TimedRecRecordingPresenter>
        implements TimedRecRecordingView {

    /**
     * user_mode must hold a UserMode constant name exactly, because createPresenter passes it to
     * UserMode.valueOf, which throws on an unknown or null name.
     */
    public static Intent createIntent(Context context,
                                      CurrentExercise currentExercise,
                                      String userMode) {
        return new Intent(context, TimedRecRecordingActivity.class)
                .putExtra("current_exercise", currentExercise)
                .putExtra("user_mode", userMode);
    }

    @Override
    public TimedRecRecordingPresenter createPresenter(PresenterDependencies dependencies) {
        CurrentExercise currentExercise = getIntent().getParcelableExtra("current_exercise");
        return new TimedRecRecordingPresenterImpl(
                this, dependencies, currentExercise,
                new TimedRecResultsMetadata(),
                new AudioRecorderImpl(UserMode.valueOf(getIntent().getStringExtra("user_mode"))));
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        // set prompt text to visible
        promptTextView.setVisibility(View.VISIBLE);
        // Navigation is disabled here; on this screen it only plays the recording animation that
        // animateNavigation starts.
        navigationLayout.setEnabled(false);
        relativeLayout.setVisibility(View.VISIBLE);
        waveformLayout.setVisibility(View.VISIBLE);
        panelRelativeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setControlsEnabled(boolean isEnabled, boolean isNextFinish) {
        // Both flags go unchanged into the success screen intent, together with the timed
        // recording title resource.
        startActivity(SuccessActivity.createRecordingCompleteIntent(this, R.string.activity_timed_recording, isEnabled, isNextFinish));
    }

    @Override
    public void animateNavigation(int duration) {
        navigationLayout.animateRecording(duration);
        // The end listener is registered right after the animation starts; when it fires, the
        // presenter decides whether to advance.
        navigationLayout.setOnAnimationEndListener(() -> {
            presenter.onAnimationFinished();
        });
    }

    @Override
    public void showPrompt(String prompt) {

    }
}
