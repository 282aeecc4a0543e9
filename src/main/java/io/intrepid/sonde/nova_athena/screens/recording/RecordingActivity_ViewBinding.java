/*
 * Adds click handling for the pointer image on top of the base recording bindings. The superclass
 * binds the shared views first, and then this constructor forwards debounced pointer clicks to
 * onPointerClick. unbind removes that listener before handing off to the superclass.
 */
package io.intrepid.sonde.nova_athena.screens.recording;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.intrepid.sonde.nova_athena.base.NovaBaseRecordingActivity_ViewBinding;
import io.sonde.R;

public class RecordingActivity_ViewBinding extends NovaBaseRecordingActivity_ViewBinding {
  private RecordingActivity target;

  private View pointerView;

  public RecordingActivity_ViewBinding(final RecordingActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pointerIV, "method 'onPointerClick'");
    pointerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPointerClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Guards against a second unbind; the base bindings are cleared only afterwards, through
    // super.unbind.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    pointerView.setOnClickListener(null);
    pointerView = null;

    super.unbind();
  }
}
