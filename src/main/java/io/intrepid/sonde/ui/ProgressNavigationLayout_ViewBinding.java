/*
 * Extends the base navigation binding with the recording progress bar and a second reference to
 * the primary text. Construction binds the base fields first, and unbind clears this class's
 * fields before the base ones.
 */
package io.intrepid.sonde.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import io.sonde.R;

public class ProgressNavigationLayout_ViewBinding<T extends ProgressNavigationLayout> extends AbstractNavigationLayout_ViewBinding<T> {
  /**
   * Separate from the base binding's target, so each level tracks and clears its own state.
   */
  private T target;

  public ProgressNavigationLayout_ViewBinding(T target, View source) {
    super(target, source);

    this.target = target;

    target.recordingProgress = Utils.findRequiredViewAsType(source, R.id.recording_progress_layout, "field 'recordingProgress'", FrameLayout.class);
    target.primaryText = Utils.findRequiredViewAsType(source, R.id.primary_text, "field 'primaryText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, before the base unbind runs.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recordingProgress = null;
    target.primaryText = null;

    super.unbind();
  }
}
