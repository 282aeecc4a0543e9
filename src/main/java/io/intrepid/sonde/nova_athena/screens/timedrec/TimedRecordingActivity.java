/*
 * Recording screen for a timed exercise, built on the shared recording base activity and driven by
 * the timed-recording presenter. The start intent carries the exercise, an incomplete-task flag
 * and a user mode name. createPresenter reads the exercise and mode back from the intent, and
 * onCreate2 reads the flag. When the presenter calls setControlsEnabled, the flag picks the next
 * screen. Voice processing replaces this screen. The navigation screen is instead opened for a
 * result, and a RESULT_OK from it closes this screen as well.
 */
package io.intrepid.sonde.nova_athena.screens.timedrec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import io.intrepid.sonde.audio.AudioRecorderImpl;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.models.CurrentExercise;
import io.intrepid.sonde.models.TimedRecResultsMetadata;
import io.intrepid.sonde.models.UserMode;
import io.intrepid.sonde.nova_athena.base.NovaBaseRecordingActivity;
import io.intrepid.sonde.nova_athena.screens.navigation.NavigationActivity;
import io.intrepid.sonde.nova_athena.screens.voiceprocessing.VoiceProcessingActivity;
import io.intrepid.sonde.screens.timedrecording.TimedRecRecordingPresenter;
import io.intrepid.sonde.screens.timedrecording.TimedRecRecordingPresenterImpl;
import io.intrepid.sonde.screens.timedrecording.TimedRecRecordingView;
import io.sonde.R;

public class TimedRecordingActivity extends NovaBaseRecordingActivity<TimedRecRecordingPresenter> implements TimedRecRecordingView {
    /**
     * Read from the extras in onCreate2 and stays 0 when there are none. Only the value 1 is
     * handled specially in setControlsEnabled.
     */
    private int incompleteTask;
    /**
     * Request code for the navigation screen. onActivityResult does not compare it, so any child
     * result of RESULT_OK closes this screen.
     */
    private static int navigationRequestCode = 100;

    @BindView
    TextView sampleText;

    @Override
    public void showPrompt(String resId) {

    }

    /**
     * userMode must be the exact name of a UserMode constant. createPresenter converts it back
     * with UserMode.valueOf, which throws for an unknown name or for null.
     */
    public static Intent getStartIntent(Context context, CurrentExercise currentExercise,
                                        int incompleteTask, String userMode) {
        Intent intent = new Intent(context, TimedRecordingActivity.class);
        intent.putExtra("incomplete_task", incompleteTask);
        intent.putExtra("current_exercise", currentExercise);
        intent.putExtra("user_mode", userMode);
        return intent;
    }

    @Override
    public TimedRecRecordingPresenter createPresenter(PresenterDependencies dependencies) {
        CurrentExercise currentExercise = getIntent().getParcelableExtra("current_exercise");
        return new TimedRecRecordingPresenterImpl(this, dependencies, currentExercise, new TimedRecResultsMetadata(), new AudioRecorderImpl(UserMode.valueOf(getIntent().getStringExtra("user_mode"))));
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        // Shows the base layout's prompt, repeat and sample text and hides its finished button for
        // this exercise type.
        promptTextView.setVisibility(View.VISIBLE);
        repeatTextView.setVisibility(View.VISIBLE);
        finished_btn.setVisibility(View.GONE);
        sampleText.setVisibility(View.VISIBLE);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            incompleteTask = extras.getInt("incomplete_task");
            CurrentExercise currentExercise = extras.getParcelable("current_exercise");
        }
    }

    @Override
    public void setControlsEnabled(boolean enabled, boolean buttonAnimated) {
        // Acts as the hand-off to the next screen. For example, with incompleteTask 1 it opens
        // voice processing and finishes. With any other value, such as the default 0, it opens
        // navigation and stays open until that screen returns.
        if (incompleteTask == 1) {
            startActivity(VoiceProcessingActivity.createIntent(this));
            finish();
        } else {
            Intent nextIntent = NavigationActivity.newIntent(this);
            startActivityForResult(nextIntent, navigationRequestCode);
            // The navigation screen slides in from the bottom while this one stays in place.
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.stay);
        }
    }

    @Override
    public void animateNavigation(int delay) {
        // Delegates to the base class countdown; onStop cancels it so it does not keep running
        // while the screen is hidden.
        super.startCountdown(delay);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK closes this screen; if navigation is cancelled, the user lands back here.
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onStop() {
        // The countdown is cancelled before the base class stops, so it cannot fire on a stopped
        // screen.
        cancelCountdown();
        super.onStop();
    }

}
