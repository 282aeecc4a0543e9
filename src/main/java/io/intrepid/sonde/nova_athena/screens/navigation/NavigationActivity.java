/*
 * Full-screen screen that shows "Activity X of Y" and then moves on to another screen. A
 * NavigationPresenterImpl it creates makes every timing and routing decision. The presenter calls
 * back into the NavigationView methods here: showActivityProgress fills the text view, and each
 * navigate method starts the next activity and finishes this one. Back presses are swallowed, so
 * those navigate methods are the way out.
 */
package io.intrepid.sonde.nova_athena.screens.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import io.intrepid.sonde.base.BasePresenterActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.models.CurrentExercise;
import io.intrepid.sonde.nova_athena.screens.instruction.InstructionActivity;
import io.intrepid.sonde.nova_athena.screens.voiceprocessing.VoiceProcessingActivity;
import io.sonde.R;

public class NavigationActivity extends BasePresenterActivity<NavigationPresenter> implements NavigationView {

    @BindView
    TextView remainingActivityTextView;

    public static Intent newIntent(Context context) {
        return new Intent(context, NavigationActivity.class);
    }

    @Override
    public NavigationPresenter createPresenter(PresenterDependencies dependencies) {
        return new NavigationPresenterImpl(this, dependencies);
    }

    @Override
    public void navigateToInstruction(CurrentExercise exercise, int currentActivityIndex) {
        startActivity(InstructionActivity.createIntent(this, exercise, currentActivityIndex));
        // RESULT_OK with an empty intent goes to whichever activity started this one for a result;
        // the voice-processing path sets no result.
        setResult(Activity.RESULT_OK,new Intent());
        finish();
    }

    @Override
    public void showActivityProgress(int total, int remaining) {
        // Example: total 5 and remaining 2 give "Activity 4 of 5"; a remaining count of 0 or less
        // leaves the text as it was.
        if (remaining > 0) {
            final String remainingText = "Activity " + (total - remaining + 1) + " of " + total;
            // Posted to the UI thread because the presenter calls this from a java.util.Timer
            // thread.
            runOnUiThread(() -> remainingActivityTextView.setText(remainingText));
        }
    }

    @Override
    public void navigateToVoiceProcessing() {
        startActivity(VoiceProcessingActivity.createIntent(this));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    @Override
    protected int getLayoutId() {
        // As a side effect, the window is switched to fullscreen each time the layout id is
        // requested.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_nova_navigation;
    }
}
