/*
 * Runs the memory recording screen by switching its layout between two modes. Prompt mode shows
 * the prompt, navigation and waveform. Sequence mode hides navigation and adds a
 * MemoryEventSequenceFragment to the container. When that fragment signals completion, the
 * activity pops the back stack and tells the presenter recording is done. The presenter is a
 * MemoryTestPresenter built from the intent's exercise and an audio recorder for the intent's user
 * mode.
 */
package io.intrepid.sonde.screens.memory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import f.b.b0.a;

import io.intrepid.sonde.audio.AudioRecorderImpl;
import io.intrepid.sonde.base.BaseRecordingActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.models.CurrentExercise;
import io.intrepid.sonde.models.MemoryResultsMetadata;
import io.intrepid.sonde.models.UserMode;
import io.intrepid.sonde.screens.activitycomplete.SuccessActivity;
import io.intrepid.sonde.screens.countdowntimer.CountdownTimerActivity;
import io.sonde.R;

public class MemoryRecordingActivity extends BaseRecordingActivity<MemoryRecordingPresenter> implements
    MemoryRecordingView {

  /**
   * createPresenter needs both extras. A null user_mode makes UserMode.valueOf throw
   * NullPointerException, and a string naming no constant throws IllegalArgumentException.
   */
  public static Intent createIntent(final Context context, final CurrentExercise exerciseResults, String mode) {
    return new Intent(context, MemoryRecordingActivity.class).putExtra("current_exercise", exerciseResults).putExtra("user_mode", mode);
  }

  private a disposables = new a();

  @Override
  public void showPrompt(String prompt) {
  }

  /**
   * Reverses showSequence's layout: hides the container, re-enables and shows navigation, and
   * restores the memory panel background.
   */
  @Override
  public void showPrompt() {
    container.setVisibility(View.GONE);
    promptTextView.setVisibility(View.VISIBLE);
    navigationLayout.setEnabled(true);
    navigationLayout.setVisibility(View.VISIBLE);
    relativeLayout.setVisibility(View.VISIBLE);
    waveformLayout.setVisibility(View.VISIBLE);
    panelRelativeLayout.setVisibility(View.VISIBLE);
    panelRelativeLayout.setBackground(getDrawable(R.drawable.memory_panel_background));
    repeatTextView.setVisibility(View.VISIBLE);
  }

  @Override
  public void showProgress(int currentStep, int totalSteps) {
    // Makes the repeat text visible again, since showSequence hides it.
    repeatTextView.setVisibility(View.VISIBLE);
    repeatTextView.setText(
        getString(R.string.run_through_progress, currentStep, totalSteps));
  }

  @Override
  public void opencountdown(CurrentExercise exerciseResults) {
    startActivity(CountdownTimerActivity.createIntent(this, exerciseResults));
  }

  @Override
  public void onRecordingComplete() {
    enableNavigation();
  }
  @Override
  protected void onCreate2(Bundle savedInstanceState) {
    super.onCreate2(savedInstanceState);
  }

  @Override
  public MemoryRecordingPresenter createPresenter(PresenterDependencies dependencies) {
    final CurrentExercise exerciseResults = getIntent().getParcelableExtra("current_exercise");
    return new MemoryTestPresenter(this, dependencies, exerciseResults, new MemoryResultsMetadata(), new AudioRecorderImpl(UserMode.valueOf(getIntent().getStringExtra("user_mode"))));
  }

  /**
   * Opens the recording-complete success screen with the memory title, passing both flags through.
   */
  @Override
  public void setControlsEnabled(boolean showFeedback, boolean entryCriteriaMet) {
    startActivity(SuccessActivity.createRecordingCompleteIntent(this, R.string.memory_title, showFeedback, entryCriteriaMet));
  }

  @Override
  public void showSequence(int[] digits, int interDigitDelayFinal, String sentence, int prePause, int postPause) {
    // Navigation is disabled and hidden while the sequence plays, so the user cannot move on
    // mid-sequence.
    container.setVisibility(View.VISIBLE);
    panelRelativeLayout.setVisibility(View.VISIBLE);
    panelRelativeLayout.setBackground(getDrawable(R.drawable.transparent_background));
    navigationLayout.setEnabled(false);
    navigationLayout.setVisibility(View.INVISIBLE);
    repeatTextView.setVisibility(View.GONE);

    final MemoryEventSequenceFragment eventSequenceFragment = MemoryEventSequenceFragment.newInstance(digits, interDigitDelayFinal, sentence, prePause, postPause);

    final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    ft.add(R.id.container, eventSequenceFragment);
    ft.commit();

    // The subscription is made right after commit, which runs asynchronously. The fragment's view,
    // and with it the presenter's sequence, starts only after this returns.
    f.b.b0.b disposable = eventSequenceFragment.getCompletionObservable().d(s -> {
      getSupportFragmentManager().popBackStack();
      // Hands control back to the presenter once the sequence fragment is gone.
      presenter.onRecordingDone();
    });
    disposables.b(disposable);
  }

  @Override
  public void onStop() {
    super.onStop();
    if(disposables != null && !disposables.b())
      disposables.a();
  }
}
