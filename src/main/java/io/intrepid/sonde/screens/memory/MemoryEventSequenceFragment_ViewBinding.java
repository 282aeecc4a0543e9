/*
 * Assigns the fragment's two TextView fields from the source view using the digit_text and
 * sentence_text ids. a() nulls them and the stored target, so a second call throws
 * IllegalStateException.
 */
package io.intrepid.sonde.screens.memory;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.c.c_2;

import io.sonde.R;

public class MemoryEventSequenceFragment_ViewBinding implements Unbinder {
  private MemoryEventSequenceFragment target;

  public MemoryEventSequenceFragment_ViewBinding(MemoryEventSequenceFragment target, View source) {
    this.target = target;

    target.digitTextView = c_2.b(source, R.id.digit_text, "field 'digitTextView'", TextView.class);
    target.sentenceTextView = c_2.b(source, R.id.sentence_text, "field 'sentenceTextView'", TextView.class);
  }

  @Override
  public void a() {
    MemoryEventSequenceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.digitTextView = null;
    target.sentenceTextView = null;
  }
}
