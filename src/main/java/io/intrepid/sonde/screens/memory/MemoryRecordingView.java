/*
 * Callbacks the memory recording presenter uses to play the sequence, show step progress and the
 * prompt, open the countdown and re-enable navigation.
 */
package io.intrepid.sonde.screens.memory;

import io.intrepid.sonde.base.ExerciseView;
import io.intrepid.sonde.models.CurrentExercise;

public interface MemoryRecordingView extends ExerciseView {
  void onRecordingComplete();

  void showSequence(int[] digits, int interDigitDelayFinal, String sentence, int prePause, int postPause);

  void showProgress(int currentStep, int totalSteps);

  void opencountdown(CurrentExercise exerciseResults);

  void showPrompt();
}
