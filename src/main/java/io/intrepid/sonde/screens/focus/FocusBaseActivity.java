/*
 * Android screen that shows the focus exercise: onCreate2 adds a FocusEventView to the inherited
 * container, and the activity then acts as the FocusView the presenter drives. The presenter calls
 * back into it to show each colored prompt and to update run progress and the recording animation.
 * It also calls back to start the next screen as a new activity: a countdown, the high-load
 * activity or the success screen. Prompt words come from a per-language string array and colors
 * from one integer array, and the presenter pairs the two by index.
 */
package io.intrepid.sonde.screens.focus;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import io.intrepid.sonde.base.BaseRecordingActivity;
import io.intrepid.sonde.models.CurrentExercise;
import io.intrepid.sonde.screens.activitycomplete.SuccessActivity;
import io.intrepid.sonde.screens.countdowntimer.CountdownTimerActivity;
import io.intrepid.sonde.ui.FocusEventView;
import io.sonde.R;

public abstract class FocusBaseActivity extends BaseRecordingActivity<FocusPresenterContract> implements FocusView {

    /**
     * Created in onCreate2 and read by showFocusEvent, so prompts can only be shown after
     * onCreate2 has run.
     */
    private FocusEventView focusView;

    @Override
    public int[] getFocusColors() {
        // Read by the presenter's shufflePrompts, which indexes this array with the same indices
        // as the prompt words, so the two resource arrays must stay the same length and in
        // matching order.
        return getResources().getIntArray(R.array.focus_colors);
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);

        container.setVisibility(View.VISIBLE);
        focusView = new FocusEventView(this);
        container.addView(focusView);

        // Navigation is disabled here, while the recording panels below are made visible.
        navigationLayout.setEnabled(false);
        relativeLayout.setVisibility(View.VISIBLE);
        waveformLayout.setVisibility(View.VISIBLE);
        panelRelativeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void openCountdown(CurrentExercise currentExercise) {
        Intent i = CountdownTimerActivity.createIntent(this, currentExercise);
        startActivity(i);
    }

    @Override
    public void setLoading(boolean isLoading) {
        super.setLoading(isLoading);
    }

    @Override
    public void setControlsEnabled(boolean canShowPrev, boolean canShowNext) {
        // Opens the recording-complete screen titled with the focus title and passes the two flags
        // through unchanged.
        Intent i = SuccessActivity.createRecordingCompleteIntent(this, R.string.focus_title, canShowPrev, canShowNext);
        startActivity(i);
    }

    @Override
    public void showRunProgress(int currentRun, int totalRunCount) {
        repeatTextView.setVisibility(View.VISIBLE);
        repeatTextView.setText(getString(R.string.run_through_progress, currentRun, totalRunCount));
    }

    @Override
    public void showFocusEvent(String textValue, int color) {
        focusView.setPromptAndColor(textValue, color);
    }

    @Override
    public void startCountdown(CurrentExercise currentExercise) {
        Intent countdown = CountdownTimerActivity.createIntent(FocusBaseActivity.this, currentExercise);
        startActivity(countdown);
    }

    @Override
    public void setNavigationProgress(int timerLength) {
        navigationLayout.animateRecording(timerLength);
    }

    @Override
    public void openHighLoad(CurrentExercise currentExercise) {
        Intent i = FocusHighLoadActivity.newIntent(this, true, currentExercise);
        startActivity(i);
    }

    @Override
    public String[] getPrompts(String language) {
        int id = R.array.focus_prompts;
        Resources resources = getResources();
        // Any language without a case keeps the English array set above. A null language throws
        // NullPointerException from the string switch.
        switch (language) {
            case "ENGLISH":
                id = R.array.focus_prompts;
                break;
            case "HINDI":
                id = R.array.focus_prompts_hindi;
                break;
            case "MARATHI":
                id = R.array.focus_prompts_marathi;
                break;
            case "KANNADA":
                id = R.array.focus_prompts_kannada;
                break;
            case "MALAYALAM":
                id = R.array.focus_prompts_malayalam;
                break;
            case "BENGALI":
                id = R.array.focus_prompts_bengali;
                break;
            case "TAMIL":
                id = R.array.focus_prompts_tamil;
                break;
            case "TELUGU":
                id = R.array.focus_prompts_telugu;
                break;
            case "GUJARATI":
                id = R.array.focus_prompts_gujarati;
                break;
        }
        return resources.getStringArray(id);
    }

}
