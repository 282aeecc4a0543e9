/*
 * Recording screen for a sentence-reading exercise. The launching intent carries the exercise, an
 * incomplete-task flag and a user mode, which createPresenter and onCreate2 read back. On create,
 * the screen shows the prompt and repeat text and starts the timer. When setControlsEnabled is
 * called, the flag decides whether to move on to voice processing or open navigation for a result,
 * and an OK result closes this screen.
 */
package io.intrepid.sonde.nova_athena.screens.sentencereading;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.audio.AudioRecorderImpl;
import io.intrepid.sonde.models.CurrentExercise;
import io.intrepid.sonde.models.SentenceReadingResultsMetadata;
import io.intrepid.sonde.models.UserMode;
import io.intrepid.sonde.nova_athena.base.NovaTimerBaseRecordingActivity;
import io.intrepid.sonde.nova_athena.screens.navigation.NavigationActivity;
import io.intrepid.sonde.nova_athena.screens.voiceprocessing.VoiceProcessingActivity;
import io.intrepid.sonde.screens.sentencereading.SentenceReadingRecordingPresenter;
import io.intrepid.sonde.screens.sentencereading.SentenceReadingRecordingView;
import io.intrepid.sonde.screens.sentencereading.SentenceReadingRecordingPresenterImpl;
import io.sonde.R;

public class SentenceReadingRecordingActivity extends NovaTimerBaseRecordingActivity<SentenceReadingRecordingPresenter> implements SentenceReadingRecordingView {
    /**
     * Value of the incomplete_task extra; it stays 0 when the intent has no extras, and a value of
     * 1 sends setControlsEnabled to voice processing.
     */
    private int incompleteTask;
    /**
     * Request code for the navigation screen; onActivityResult does not check it.
     */
    private static int navigationRequestCode = 100;

    /**
     * These extra keys must match the ones read in createPresenter and onCreate2.
     */
    public static Intent createIntent(Context context, CurrentExercise exercise, int incompleteTask, String userMode) {
        Intent intent = new Intent(context, SentenceReadingRecordingActivity.class);
        intent.putExtra("current_exercise", exercise);
        intent.putExtra("incomplete_task", incompleteTask);
        intent.putExtra("user_mode", userMode);
        return intent;
    }

    @Override
    public void showPrompt(String prompt) {

    }

    @Override
    public SentenceReadingRecordingPresenter createPresenter(PresenterDependencies presenterDependencies) {
        CurrentExercise exercise = getIntent().getParcelableExtra("current_exercise");
        return new SentenceReadingRecordingPresenterImpl(
                this,
                presenterDependencies,
                exercise,
                new SentenceReadingResultsMetadata(),
                new AudioRecorderImpl(UserMode.valueOf(getIntent().getStringExtra("user_mode"))));
    }

    @OnClick
    public void onPointerClick() {
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);

        promptTextView.setVisibility(View.VISIBLE);
        repeate_text_view.setVisibility(View.VISIBLE);
        repeate_text_view.setText(R.string.keep_repeating_sentence);

        // The timer starts after the texts are set up; onStop and setControlsEnabled stop it.
        super.startTimer();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            CurrentExercise currentExercise = bundle.getParcelable("current_exercise");
            incompleteTask = bundle.getInt("incomplete_task");
        }
    }

    /**
     * Ignores both arguments. With incompleteTask 1 it starts voice processing and finishes; any
     * other value stops the timer and opens navigation expecting a result, sliding it in from the
     * bottom.
     */
    @Override
    public void setControlsEnabled(boolean status, boolean animate) {
        if (incompleteTask == 1) {
            startActivity(VoiceProcessingActivity.createIntent(this));

            finish();
        } else {
            stopTimer();
            startActivityForResult(NavigationActivity.newIntent(this), navigationRequestCode);
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.stay);
        }
    }

    @Override
    public void onStop() {
        // Stops the timer before the base class handles the stop.
        stopTimer();

        super.onStop();
    }

    /**
     * RESULT_OK with any request code closes this screen; other results leave it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            finish();
        }
    }
}
