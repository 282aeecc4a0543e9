/*
 * Abstract exercise screen that drives a ViewPager of about and directions pages, an audio sample
 * player and a continue button. It forwards user actions to the presenter and receives view
 * callbacks from it. Subclasses create the presenter and both fragments. The current Step is saved
 * as an ordinal under "screen" and restored in onCreate2, and back presses go to presenter.isValid
 * instead of being handled directly.
 */
package io.intrepid.sonde.base;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import io.intrepid.sonde.base.ExercisePresenter.Step;
import io.intrepid.sonde.models.Exercise;
import io.intrepid.sonde.nova_athena.screens.voiceprocessing.VoiceProcessingActivity;
import io.intrepid.sonde.screens.home.HomeActivity;
import io.intrepid.sonde.ui.PagerDotsLayout;
import io.sonde.R;

/**
 * Shared behavior between exercise activities
 */
public abstract class BaseExerciseActivity<T extends RecordingPresenter> extends BaseSondeFragmentWithHelper<T> implements RecordingView, ExercisePagerAdapter.FragmentFactory {



    @Override
    public void hideAboutPanel() {
        infoButton.setVisibility(View.GONE);
    }

    /**
     * Progress updates are dropped while the view believes audio is not playing, so the bar stays
     * put while playback is paused.
     */
    @Override
    public void showPlaybackProgress(int percent) {
        if(isAudioPlaying ) {
            audioProgressBar.setProgress(percent);
        }
    }

    @Override
    public void onFrameDetached() {
        super.onFrameDetached();
    }


    /**
     * Once showUncompleted has registered its listener, changing the page also fires
     * onPageSelected, which passes the index back to presenter.setStepByIndex.
     */
    @Override
    public void showStepAt(int step) {
        viewPager.setCurrentItem(step);
    }

    @Override
    public void showCompletedState() {
        this.startActivity(VoiceProcessingActivity.createIntent(this));
    }

    /**
     * Shows the pager instead of the container, with a fresh adapter. Each call registers one more
     * page listener alongside any earlier ones.
     */
    @Override
    public void showUncompleted() {
        viewPager.setVisibility(View.VISIBLE);
        containerView.setVisibility(View.GONE);
        containerView.setFitsSystemWindows(false);
        pagerDotsLayout.setVisibility(View.VISIBLE);
        viewPager.setAdapter(new ExercisePagerAdapter(getSupportFragmentManager(), this));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            // Keeps the presenter's step and the highlighted dot in line with the page the user
            // swiped to.
            @Override
            public void onPageSelected(int position) {
                presenter.setStepByIndex(position);
                pagerDotsLayout.setPagerDotSelected(position);
            }
        });
    }

    protected abstract Fragment createAboutFragment(String aboutText);

    @Override
    public void showPromptRes(int promptRes) {
        navigationLayout.setText(promptRes);
    }

    /**
     * The tag check stops a second directions fragment from being added when this runs again or
     * when the fragment was restored with the activity.
     */
    @Override
    public void showAllDone() {
        viewPager.setVisibility(View.GONE);
        containerView.setVisibility(View.VISIBLE);
        containerView.setFitsSystemWindows(true);
        pagerDotsLayout.setVisibility(View.GONE);
        final FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag("exerciseDirections") != null) {
            return;
        }

        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.container, createDirectionsFragment(presenter.getSavedPosition(), presenter.getActivityTitle()), "exerciseDirections");
        transaction.commit();
    }


    @BindView View containerView;
    @BindView Button navigationLayout;
    @BindView View infoButton;
    @BindView PagerDotsLayout pagerDotsLayout;
    @BindView ViewPager viewPager;
    @BindView TextView activityText;
    @BindView Button audioPlayButton;
    @BindView ProgressBar audioProgressBar;

    /**
     * The view's own record of playback: set by a click that starts audio, cleared by the next
     * click or by onPlaybackFinished. It picks the button icon and decides whether progress is
     * drawn.
     */
    private boolean isAudioPlaying = false;

    private boolean wasPlayingBeforePause = false;

    @Override
    public abstract T createPresenter(PresenterDependencies dependencies);

    protected abstract Fragment createDirectionsFragment(int position, String title);

    /**
     * Sets the title and the dots, with one dot per Step and ABOUT highlighted. Completion comes
     * from the "directionsOnly" extra, false if absent. The step is then restored: null on a fresh
     * start, otherwise the Step at the ordinal saved by onSaveInstanceState.
     */
    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);

        activityText.setText(getTitleRes());

        pagerDotsLayout.setPagerDots(Step.values().length);
        pagerDotsLayout.setPagerDotSelected(Step.ABOUT.ordinal());
        boolean completed = getIntent().getBooleanExtra("directionsOnly", false);
        presenter.updateCompletionState(completed);



        Step step = null;
        if (savedInstanceState != null) {
            int index = savedInstanceState.getInt("screen");
            Step[] steps = Step.values();
            step = steps[index];
        }
        presenter.setStep(step);

        presenter.updateHasAudio();

    }

    /**
     * Check-in exercises, local or remote, use the title of their own exercise type; any other
     * exercise shows the voice_recording string.
     */
    protected int getTitleRes() {
        return presenter.getCurrentExercise().getExerciseType() == Exercise.CHECK_IN ||
                presenter.getCurrentExercise().getExerciseType() == Exercise.CHECK_IN_REMOTE  ? presenter.getCurrentExercise().getExerciseType().getExerciseType().titleRes : R.string.voice_recording;
    }

    /**
     * The icon follows the state before the toggle: a click while playing pauses, so the play icon
     * is shown. The presenter is given the old state, and only then is the flag flipped.
     */
    @OnClick
    public void audioPlayButtonClicked() {
        if(isAudioPlaying) {
            audioPlayButton.setBackgroundResource(R.drawable.btn_play);
        } else {
            audioPlayButton.setBackgroundResource(R.drawable.btn_pause);
        }

        presenter.togglePlayback(isAudioPlaying);
        isAudioPlaying = !isAudioPlaying;
    }

    @Override
    public void showAuthState(boolean hide, boolean isFromAuthScreen) {
        // When the activity is the task root and was not opened from the auth screen, this opens
        // home instead. The super call skips this class's override, so it does not loop back into
        // presenter.isValid.
        if(!isFromAuthScreen && isTaskRoot()) {
            startActivity(HomeActivity.newIntent(this, 1));
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Available audio must be played through before continuing: the continue button is disabled
     * and greyed until onPlaybackFinished enables it. A false value changes nothing, and a null
     * value throws when unboxed.
     */
    @Override
    public void setAudioAvailable(Boolean audioAvailable) {
        if(audioAvailable) {
            audioPlayButton.setVisibility(View.VISIBLE);
            navigationLayout.setEnabled(false);
            navigationLayout.setBackgroundResource(R.drawable.drawable_disable_button);
            audioPlayButton.setBackgroundResource(R.drawable.btn_play);
            audioProgressBar.setVisibility(View.VISIBLE);
            audioProgressBar.setProgress(0);
            audioProgressBar.setIndeterminateTintList(ColorStateList.valueOf(getColor(R.color.conditions_selected_start)));
        }
    }

    @Override
    public void hideRecordingControls() {

    }


    @OnClick
    public void infoButtonClicked() {
        presenter.showAbout();
    }

    /**
     * Pager positions map to Step ordinals; any position other than ABOUT or DIRECTIONS gets null.
     */
    @Override
    public Fragment createFragment(int position) {

        if(position == Step.ABOUT.ordinal()) {
            return createAboutFragment(presenter.getExerciseLabel());
        } else if(position == Step.DIRECTIONS.ordinal()) {
           return createDirectionsFragment(presenter.getSavedPosition(), presenter.getActivityTitle());
        }
        return null;
    }

    /**
     * Swaps the about fragment into the container and adds the swap to the back stack, so back
     * returns to the previous content. Nothing happens if an "aboutExercise" fragment already
     * exists.
     */
    @Override
    public void hideDirections() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        if ( fragmentManager.findFragmentByTag("aboutExercise") != null ) {
            return;
        }

        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, createAboutFragment(presenter.getExerciseLabel()), "aboutExercise");
        transaction.addToBackStack((String)null);
        transaction.commit();
    }

    @Override
    public void navigateToHome() {
        startActivity(HomeActivity.newIntent(this));
        finish();
    }

    @OnClick
    public void onBackButtonPress() {
        onBackPressed();
    }

    /**
     * System back does not pop here; it only asks the presenter, and the actual back navigation
     * runs in showAuthState through super.onBackPressed.
     */
    @Override
    public void onBackPressed() {
        presenter.isValid();
    }

    @Override
    protected void onDestroy() {
        presenter.releasePlayer();
        super.onDestroy();
    }

    /**
     * The Up button stops any active session but still falls through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            presenter.stopSessionIfActive();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pausing goes through the click handler so that the icon, the presenter and the flag stay
     * consistent. It then remembers the pause, so onResume can restart playback with a second
     * click.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isAudioPlaying) {
            audioPlayButtonClicked();
            wasPlayingBeforePause = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(wasPlayingBeforePause) {
            audioPlayButtonClicked();
            wasPlayingBeforePause = false;
        }
    }

    /**
     * Stored as an ordinal that onCreate2 reads back as an index into Step.values(), so reordering
     * Step changes what a saved value means.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("screen", presenter.getStep().ordinal());
    }

    @OnClick
    public void primaryNavButtonClicked() {
        presenter.onContinueClicked();
        presenter.releasePlayer();
    }

    /**
     * The continue button is disabled and hidden but keeps its space (INVISIBLE); hidePrompt shows
     * and enables it again.
     */
    @Override
    public void showDirections() {
        navigationLayout.setEnabled(false);
        navigationLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hidePrompt() {
        navigationLayout.setEnabled(true);
        navigationLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_exercise;
    }

    /**
     * Playback is one-shot: the play button is disabled and dimmed to half opacity, the bar is
     * filled to 100 and continue is enabled.
     */
    @Override
    public void onPlaybackFinished() {
        isAudioPlaying = false;
        audioPlayButton.setVisibility(View.VISIBLE);
        navigationLayout.setEnabled(true);
        navigationLayout.setBackgroundResource(R.drawable.ripple_effect);
        audioPlayButton.setBackgroundResource(R.drawable.btn_play);
        audioPlayButton.setEnabled(false);
        audioProgressBar.setProgress(100);
        audioPlayButton.setAlpha(0.5f);
    }

    @Override
    protected int[] getFrameIds() {
        return new int[] { R.color.nova_recording_background };
    }
}
