/*
 * Plays the memory sequence as a chain of delay steps. Each digit shows for 1000 ms after
 * interDigitDelay, the sentence shows for 2000 ms after preSentencePause, and onSequenceFinished
 * follows after postSentencePause. Every step ends by calling advance, which uses digitIndex and
 * sentenceShown to choose the next step.
 */
package io.intrepid.sonde.screens.memory;

import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;

import java.util.concurrent.TimeUnit;

class MemoryEventSequencePresenter extends BasePresenter<MemorySequenceView> implements MemorySequencePresenter {
  private int[] digits;
  private int interDigitDelay;
  private String sentence;
  private int preSentencePause;
  private int postSentencePause;

  private int digitIndex;
  private boolean sentenceShown;

  MemoryEventSequencePresenter(MemorySequenceView view, PresenterDependencies dependencies) {
    super(view, dependencies);
  }

  private int currentDigit() {
    return digits[digitIndex];
  }

  private void showNextDigit() {
    view.showDigit(Integer.toString(currentDigit()));
    disposables.b(delay(1000).d(l -> {
      view.showDigit("");
      digitIndex++;
      advance();
    }));
  }

  private void showSentence() {
    view.showSentence(sentence);
    disposables.b(delay(2000).d(l -> {
      view.showSentence("");
      sentenceShown = true;
      advance();
    }));
  }

  private void scheduleDigit() {
    disposables.b(delay(interDigitDelay).d(l -> showNextDigit()));
  }

  /**
   * Example: digits {3, 7}, interDigitDelay 500, preSentencePause 1000, postSentencePause 500.
   * That gives 500 + 1000 + 500 + 1000 + 1000 + 2000 + 500, so finishing is signalled 6500 ms
   * after start.
   */
  private void advance() {
    if (hasMoreDigits()) {
      scheduleDigit();
    } else if (!sentenceShown) {
      scheduleSentence();
    } else {
      disposables.b(delay(postSentencePause).d(l -> view.onSequenceFinished()));
    }
  }

  private void scheduleSentence() {
    disposables.b(delay(preSentencePause).d(l -> showSentence()));
  }

  private f.b.n<Long> delay(int period) {
    return f.b.n.b(period, TimeUnit.MILLISECONDS).a(observeScheduler);
  }

  private boolean hasMoreDigits() {
    // An empty digits array skips straight to the sentence.
    return digits.length - digitIndex > 0;
  }

  @Override
  public void startSequence(int[] digits, int interDigitDelay, String sentence, int preSentencePause, int postSentencePause) {
    this.digits = digits;
    this.interDigitDelay = interDigitDelay;
    this.sentence = sentence;
    this.preSentencePause = preSentencePause;
    this.postSentencePause = postSentencePause;

    digitIndex = 0;

    advance();
  }
}
