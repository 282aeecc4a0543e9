/*
 * Receives digits and the sentence to display, with empty strings clearing them, and the finish
 * signal.
 */
package io.intrepid.sonde.screens.memory;

import io.intrepid.sonde.base.MvpView;

public interface MemorySequenceView extends MvpView {
  void showSentence(String sentence);

  void onSequenceFinished();

  void showDigit(String s);
}
