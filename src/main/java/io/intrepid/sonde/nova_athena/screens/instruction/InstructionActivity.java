/*
 * Shows the instructions for one exercise before recording starts. On create it plays a background
 * slide, reads the exercise and task index from the intent extras, and asks the presenter for the
 * title, description and icon. When the slide ends, the instruction panel is revealed with a
 * fade-in. The back key, the back icon, or an acknowledged error dialog fades the panel out and
 * finishes after a delay. The start button hands the exercise to the presenter, which either
 * launches the recording screen through launchNextScreen or reports through showErrorMessage.
 */
package io.intrepid.sonde.nova_athena.screens.instruction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.intrepid.sonde.base.BasePresenterActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.models.CurrentExercise;
import io.intrepid.sonde.nova_athena.models.DialogComponent;
import io.intrepid.sonde.nova_athena.screens.alertdialog.DialogActivity;
import io.sonde.R;

public class InstructionActivity extends BasePresenterActivity<InstructionPresenter>
        implements InstructionView {

    @BindView(R.id.noise)
    protected ImageView noiseView;
    @BindView(R.id.root)
    protected RelativeLayout rootLayout;
    @BindView(R.id.instruction_relative_layout)
    protected RelativeLayout instructionRelativeLayout;
    @BindView(R.id.lets_begin_button)
    protected Button lets_begin_button;
    @BindView(R.id.instruction_about)
    protected TextView instructionAbout;
    @BindView(R.id.instruction_title)
    protected TextView instructionTitleText;
    @BindView(R.id.instruction_background)
    protected ImageView instructionBackground;
    @BindView(R.id.instruction_home_background_image)
    protected ImageView instructionHomeBackground;
    @BindView(R.id.ic_back)
    protected ImageView  icBack;
    @BindView(R.id.instruction_icon)
    protected ImageView instructionIcon;

    private Animation animation;

    private CurrentExercise currentExercise;
    /**
     * Passed unchanged to the presenter and on to the recording screen's intent.
     */
    private int incompleteTask;

    private void fadeInLayout() {
        AlphaAnimation fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setDuration(500);
        instructionRelativeLayout.startAnimation(fadeInAnimation);
    }

    private void fadeOutLayout() {
        AlphaAnimation fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setDuration(500);
        instructionRelativeLayout.startAnimation(fadeOutAnimation);
    }

    /**
     * The instruction panel becomes visible only when the slide finishes, so the fade-in follows
     * the background animation.
     */
    private void startHomeBackgroundAnimation() {
        animation = AnimationUtils.loadAnimation(this, R.anim.slide_home_background_finish);
        instructionHomeBackground.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                instructionHomeBackground.setVisibility(View.GONE);
                instructionBackground.setVisibility(View.VISIBLE);
                instructionRelativeLayout.setVisibility(View.VISIBLE);
                fadeInLayout();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * These extra keys must match the ones read in onCreate2.
     */
    public static Intent createIntent(Context context, CurrentExercise currentExercise,
                                      int incompleteTask) {
        Intent intent = new Intent(context, InstructionActivity.class);
        intent.putExtra("current_exercise", currentExercise);
        intent.putExtra("incomplete_task", incompleteTask);
        return intent;
    }

    private void finishWithDelay() {
        // The 800 ms delay lets the 500 ms fade-out finish first, and the zero transition adds no
        // system animation on top of it.
        new Handler().postDelayed(
                () -> {
                    finish();
                    overridePendingTransition( 0, 0);
                },
                800);
    }

    @Override
    public Context getContext() {
        // Returns the application context, which the presenter uses for the network check and for
        // building the next screen's intent.
        return getApplicationContext();
    }

    @Override
    public InstructionPresenter createPresenter(PresenterDependencies presenterDependencies) {
        return new InstructionPresenterImpl(this, presenterDependencies);
    }

    @Override
    public void showErrorMessage(int errorMessageId) {
        DialogComponent dialog = new DialogComponent();
        dialog.setButtonText(getString(R.string.common_ok));
        dialog.setButtonVisible(true);
        dialog.setTextViewVisible(false);
        dialog.setImageId(R.drawable.ic_error);
        dialog.setMessageText(getString(errorMessageId));

        // Request code 101 is matched in onActivityResult.
        startActivityForResult(DialogActivity.createIntent(this, dialog), 101);
        overridePendingTransition( 0, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_instruction_athena;
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        startHomeBackgroundAnimation();
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is loaded and currentExercise stays null, so the start button
        // would pass null to the presenter.
        if (bundle != null) {
            currentExercise = bundle.getParcelable("current_exercise");
            incompleteTask = bundle.getInt("incomplete_task");
            presenter.loadExerciseInfo(currentExercise);
            presenter.loadExerciseIcon(currentExercise);
        }
    }

    @Override
    public void launchNextScreen(Intent intent) {
        startActivity(intent);
        // Finishing here removes the instruction screen once the exercise screen has been started.
        finish();
    }

    @Override
    public void setTitleAndDescription(String title, String description) {
        instructionTitleText.setText(title);
        instructionAbout.setText(description);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the error dialog leaves the screen; any other result keeps it
        // open.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            onBackButtonPressed();
        }
    }

    @OnClick
    public void onBackButtonPressed() {
        fadeOutLayout();
        finishWithDelay();
    }

    @Override
    public void onBackPressed() {
        fadeOutLayout();
        finishWithDelay();
    }

    @OnClick
    public void onLetsGoClick() {
        presenter.startExercise(currentExercise, incompleteTask);
    }

    @Override
    public void setIcon(int drawable) {
        instructionIcon.setImageResource(drawable);
    }
}
