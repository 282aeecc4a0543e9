/*
 * Hosts the passage-reading recording screen. It builds its presenter from the intent extras,
 * shows one randomly picked passage on a single page with a running timer, and moves on to another
 * screen whenever setControlsEnabled is called. createIntent writes the extra keys
 * "current_exercise", "user_mode" and "incomplete_task", and createPresenter and onCreate2 read
 * them back, so all three keys must stay in step. The incompleteTask value read at start decides
 * whether the voice-processing screen or the navigation screen comes next.
 */
package io.intrepid.sonde.nova_athena.screens.passagereading;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import io.intrepid.sonde.audio.AudioRecorderImpl;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.models.CurrentExercise;
import io.intrepid.sonde.models.PassageReadingResultsMetadata;
import io.intrepid.sonde.models.UserMode;
import io.intrepid.sonde.nova_athena.base.NovaTimerBaseRecordingActivity;
import io.intrepid.sonde.nova_athena.screens.navigation.NavigationActivity;
import io.intrepid.sonde.nova_athena.screens.voiceprocessing.VoiceProcessingActivity;
import io.intrepid.sonde.screens.passagereading.PassageReadingRecordingPresenter;
import io.intrepid.sonde.screens.passagereading.PassageReadingRecordingView;
import io.intrepid.sonde.screens.passagereading.PassageReadingRecordingPresenterImpl;
import io.sonde.R;

/**
 * Represents the passage reading measure recording screen
 */
public class PassageReadingRecordingActivity
        extends NovaTimerBaseRecordingActivity<PassageReadingRecordingPresenter>
        implements PassageReadingRecordingView {

    /**
     * Passage picked once in onCreate2 and shown later by showPassageText; it is null until
     * onCreate2 has run.
     */
    private String promptText;
    /**
     * Copied from the "incomplete_task" extra. Bundle.getInt yields 0 when the extra is absent,
     * and 0 sends setControlsEnabled down the navigation branch.
     */
    private int incompleteTask;
    private static int navigationRequestCode =100;

    /**
     * userModeName must be the exact name of a UserMode constant, because createPresenter passes
     * it to UserMode.valueOf, which throws on a null or unknown name.
     */
    public static Intent createIntent(Context context, CurrentExercise currentExercise,
                                      int incompleteTasks, String userModeName) {
        Intent intent = new Intent(context, PassageReadingRecordingActivity.class);
        intent.putExtra("current_exercise", currentExercise);
        intent.putExtra("incomplete_task", incompleteTasks);
        intent.putExtra("user_mode", userModeName);
        return intent;
    }

    @Override
    public PassageReadingRecordingPresenter createPresenter(PresenterDependencies peDeps) {
        CurrentExercise exercise = getIntent().getParcelableExtra("current_exercise");
        return new PassageReadingRecordingPresenterImpl(
                this, peDeps, exercise, new PassageReadingResultsMetadata(),
                new AudioRecorderImpl(
                        UserMode.valueOf(getIntent().getStringExtra("user_mode"))));
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        promptText = presenter.pickRandomContent();
        // getDimension already returns pixels, so the size is applied in COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        promptTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.large_text_size));
        // Declares a single page, and showPagerView and setPage below do nothing.
        presenter.setTotalPages(1);
        super.startTimer();

        Bundle bundle = getIntent().getExtras();
        CurrentExercise currentExercise;
        if (bundle != null) {
            currentExercise = bundle.getParcelable("current_exercise");
            incompleteTask = bundle.getInt("incomplete_task");
        }


    }

    @Override
    public void onFrameDetached() {
        super.onFrameDetached();
    }

    @Override
    public void showPrompt(String prompt) {
    }

    @Override
    public void setControlsEnabled(boolean showOverlay, boolean enable) {

        // Both arguments are ignored. With exactly one incomplete task, the flow goes to voice
        // processing and this screen closes. Any other count, including the default 0, stops the
        // timer and opens navigation for a result.
        if (incompleteTask == 1) {
            startActivity(VoiceProcessingActivity.createIntent(this));
            finish();
        }else {

            stopTimer();
            startActivityForResult(NavigationActivity.newIntent(this), navigationRequestCode);
            overridePendingTransition(R.anim.slide_in_bottom,R.anim.stay);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so an OK result from any child activity closes this
        // screen.
        if (resultCode == Activity.RESULT_OK) finish();
    }


    @Override
    public void restartRecording() {
        restartRecording();
    }

    @Override
    public void showPagerView() {
    }

    @Override
    public void setPage(int page) {
    }

    @Override
    public void hideNavigation() {
    }

    @Override
    public void showPassageText() {
        // Relies on promptText having been set in onCreate2; before that the view would receive
        // null.
        promptTextView.setText(promptText);
        repeate_text_view.setText(R.string.keep_repeating_passage);
        repeate_text_view.setVisibility(View.VISIBLE);
    }

}
