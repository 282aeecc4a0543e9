/*
 * Wires the view returned for R.id.pointerIV so that a click calls onPointerClick on the activity,
 * on top of the base recording bindings. unbind removes that listener, clears both references and
 * then unbinds the base.
 */
package io.intrepid.sonde.nova_athena.screens.sentencereading;

import android.view.View;

import butterknife.c.b;
import butterknife.c.c_2;

import io.intrepid.sonde.nova_athena.base.NovaTimerBaseRecordingActivity_ViewBinding;
import io.sonde.R;

public class SentenceReadingRecordingActivity_ViewBinding extends NovaTimerBaseRecordingActivity_ViewBinding {
  private SentenceReadingRecordingActivity target;

  private View pointerView;

  public SentenceReadingRecordingActivity_ViewBinding(final SentenceReadingRecordingActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = c_2.a(source, R.id.pointerIV, "method 'onPointerClick'");
    pointerView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View p0) {
        target.onPointerClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    pointerView.setOnClickListener(null);
    pointerView = null;

    super.unbind();
  }
}
