/*
 * Recording presenter contract, plus the callback for a finished sequence.
 */
package io.intrepid.sonde.screens.memory;

import io.intrepid.sonde.base.ExercisePresenter3;

public interface MemoryRecordingPresenter extends ExercisePresenter3<MemoryRecordingView> {
  void onRecordingDone();
}
