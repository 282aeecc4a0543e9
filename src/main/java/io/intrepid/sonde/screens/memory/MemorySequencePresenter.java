/*
 * Starts a digit-then-sentence sequence; delays and pauses are in milliseconds.
 */
package io.intrepid.sonde.screens.memory;

import io.intrepid.sonde.base.Presenter;

public interface MemorySequencePresenter extends Presenter<MemorySequenceView> {
  void startSequence(int[] digits, int interDigitDelay, String sentence, int preSentencePause, int postSentencePause);
}
