/*
 * Adds the sample text view to the base recording screen's binding. unbind clears that field first
 * and then lets the base binding release its own views.
 */
package io.intrepid.sonde.nova_athena.screens.timedrec;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import io.intrepid.sonde.nova_athena.base.NovaBaseRecordingActivity_ViewBinding;
import io.sonde.R;

public class TimedRecordingActivity_ViewBinding extends NovaBaseRecordingActivity_ViewBinding {
  private TimedRecordingActivity target3;

  public TimedRecordingActivity_ViewBinding(TimedRecordingActivity target, View source) {
      super(target, source);

      this.target3 = target;

      target.sampleText = Utils.findRequiredViewAsType(source, R.id.sample_text, "field 'sampleText'", TextView.class);
  }

  @Override
  public void unbind() {
      TimedRecordingActivity target = this.target3;
      // The null check makes a second unbind throw before the base unbind can run again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target3 = null;

      target.sampleText = null;

      super.unbind();
  }
}
