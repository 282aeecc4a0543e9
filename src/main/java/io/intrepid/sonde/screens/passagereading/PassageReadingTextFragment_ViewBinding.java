/*
 * Binds the text fragment's single text view field and clears it in a(), where a second clear
 * throws because target is already null.
 */
package io.intrepid.sonde.screens.passagereading;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import io.sonde.R;

public class PassageReadingTextFragment_ViewBinding implements Unbinder {
  private PassageReadingTextFragment target;

  public PassageReadingTextFragment_ViewBinding(PassageReadingTextFragment target, View source) {
    this.target = target;

    target.passageReadingTextView = butterknife.c.c_2.b(source, R.id.passage_reading_text, "field 'passageReadingTextView'", TextView.class);
  }

  @Override
  public void a() {
    PassageReadingTextFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only this field is cleared here; there is no base binding to release.
    target.passageReadingTextView = null;
  }
}
