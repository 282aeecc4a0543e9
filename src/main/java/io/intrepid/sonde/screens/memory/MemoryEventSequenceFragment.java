/*
 * Displays a memory sequence of digits followed by a sentence in two text views, while the
 * presenter controls the timing. newInstance packs the content and timings into arguments, and
 * onViewCreated unpacks them and starts the presenter. When the presenter reports the end, the
 * fragment passes an empty string to completionSubject, which the hosting activity watches.
 */
package io.intrepid.sonde.screens.memory;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import f.b.i0.a;

import io.intrepid.sonde.base.BaseFragment2;
import io.intrepid.sonde.base.PresenterDependencies;
import io.sonde.R;

public class MemoryEventSequenceFragment extends BaseFragment2<MemorySequencePresenter> implements MemorySequenceView {
  @BindView
  TextView digitTextView;
  @BindView
  TextView sentenceTextView;

  private a<String> completionSubject = a.j();

  /**
   * Delays and pauses are in milliseconds, because the presenter schedules each one with
   * TimeUnit.MILLISECONDS.
   */
  public static MemoryEventSequenceFragment newInstance(int[] digits, int interDigitDelay, String sentence, int preSentencePause, int postSentencePause) {
    final MemoryEventSequenceFragment sequenceFragment = new MemoryEventSequenceFragment();
    final Bundle args = new Bundle();

    args.putIntArray("digits", digits);
    args.putInt("interDigitDelay", interDigitDelay);
    args.putString("sentence", sentence);
    args.putInt("preSentencePause", preSentencePause);
    args.putInt("postSentencePause", postSentencePause);

    sequenceFragment.setArguments(args);

    return sequenceFragment;
  }

  @Override
  public void showSentence(String sentence) {
    sentenceTextView.setText(sentence);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_memory_event_sequence;
  }

  public f.b.n<String> getCompletionObservable() {
    return completionSubject.c();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    final Bundle args = getArguments();

    // Called each time the view is created, and startSequence resets digitIndex to zero, so a
    // recreated view starts again from the first digit.
    presenter.startSequence(
            args.getIntArray("digits"),
            args.getInt("interDigitDelay"),
            args.getString("sentence"),
            args.getInt("preSentencePause"),
            args.getInt("postSentencePause")
    );
  }

  /**
   * The value carries no meaning: the activity's listener ignores it and uses only the emission.
   */
  @Override
  public void onSequenceFinished() {
    completionSubject.b("");
  }

  @Override
  public MemorySequencePresenter createPresenter(PresenterDependencies dependencies) {
    return new MemoryEventSequencePresenter(this, dependencies);
  }

  @Override
  public void showDigit(String digit) {
    digitTextView.setText(digit);
  }
}
