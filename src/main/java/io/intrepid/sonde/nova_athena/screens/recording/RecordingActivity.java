/*
 * Hosts the free-speech recording screen. It builds a FreeSpeechRecordingPresenterImpl from the
 * intent extras and shows a random prompt with the finish button, pointer and repeat text hidden.
 * It runs a countdown whenever animateNavigation is called. When setControlsEnabled is called, it
 * goes to voice processing or to navigation, depending on the incomplete-task count read in
 * onCreate2.
 */
package io.intrepid.sonde.nova_athena.screens.recording;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import io.intrepid.sonde.audio.AudioRecorderImpl;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.models.CurrentExercise;
import io.intrepid.sonde.models.FreeSpeechResultsMetadata;
import io.intrepid.sonde.models.UserMode;
import io.intrepid.sonde.nova_athena.base.NovaBaseRecordingActivity;
import io.intrepid.sonde.nova_athena.screens.navigation.NavigationActivity;
import io.intrepid.sonde.nova_athena.screens.voiceprocessing.VoiceProcessingActivity;
import io.intrepid.sonde.screens.freespeech.FreeSpeechRecordingPresenter;
import io.intrepid.sonde.screens.freespeech.FreeSpeechRecordingView;
import io.intrepid.sonde.screens.freespeech.FreeSpeechRecordingPresenterImpl;
import io.sonde.R;

public class RecordingActivity
        extends NovaBaseRecordingActivity<FreeSpeechRecordingPresenter>
        implements FreeSpeechRecordingView {

    private int incompleteTask;
    /**
     * Sent with the navigation request; onActivityResult does not compare against it.
     */
    private static int navigationRequestCode = 100;

    public static Intent createIntent(Context context, CurrentExercise currentExercise,
                                      int incompleteTasks, String userModeName) {
        Intent intent = new Intent(context, RecordingActivity.class);
        intent.putExtra("current_exercise", currentExercise);
        intent.putExtra("incomplete_task", incompleteTasks);
        intent.putExtra("user_mode", userModeName);
        return intent;
    }

    @Override
    public FreeSpeechRecordingPresenter createPresenter(PresenterDependencies peDeps) {
        CurrentExercise exercise = getIntent().getParcelableExtra("current_exercise");
        // UserMode.valueOf throws when the "user_mode" extra is missing or names no constant, so
        // the userModeName given to createIntent must be an exact constant name.
        return new FreeSpeechRecordingPresenterImpl(this, peDeps, exercise,
                new FreeSpeechResultsMetadata(),
                new AudioRecorderImpl(
                        UserMode.valueOf(getIntent().getStringExtra("user_mode"))),
                15000);
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        promptTextView.setVisibility(View.VISIBLE);
        presenter.showRandomContent();

        finished_btn.setVisibility(View.GONE);
        pointerImage.setVisibility(View.GONE);
        repeatTextView.setVisibility(View.GONE);


        Bundle bundle = getIntent().getExtras();
        CurrentExercise currentExercise;
        if (bundle != null) {
            currentExercise = bundle.getParcelable("current_exercise");
            // A missing extra leaves incompleteTask at 0, which selects the navigation branch in
            // setControlsEnabled.
            incompleteTask = bundle.getInt("incomplete_task");
        }
    }

    @Override
    public void showPrompt(String prompt) {
    }

    @Override
    public void setControlsEnabled(boolean showOverlay, boolean enable) {

        // Both arguments are ignored. Exactly one incomplete task leads to voice processing and
        // closes this screen, while any other value opens navigation for a result. Unlike the
        // passage-reading screen, no timer is stopped here.
        if (incompleteTask == 1) {
            startActivity(VoiceProcessingActivity.createIntent(this));
            finish();
        } else {

            startActivityForResult(NavigationActivity.newIntent(this), navigationRequestCode);
            overridePendingTransition(R.anim.slide_in_bottom,R.anim.stay);
        }

    }

    @Override
    public void animateNavigation(int position) {
        // The position argument is ignored; each call starts a countdown of the presenter's shared
        // timerDuration.
        super.startCountdown(FreeSpeechRecordingPresenterImpl.timerDuration);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) finish();
    }

    @Override
    public void onStop() {
        // The countdown is cancelled before the activity stops, so it does not keep running
        // against a stopped screen.
        cancelCountdown();
        super.onStop();
    }

    @OnClick(R.id.pointerIV)
    public void onPointerClick() {
    }


}
