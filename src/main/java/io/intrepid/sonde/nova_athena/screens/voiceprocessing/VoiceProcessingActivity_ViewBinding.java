/*
 * Binds the activity's gif field to the R.id.gif view found inside the given source view.
 */
package io.intrepid.sonde.nova_athena.screens.voiceprocessing;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.c.c_2;

import io.sonde.R;

public class VoiceProcessingActivity_ViewBinding implements Unbinder {
  private VoiceProcessingActivity target;

  public VoiceProcessingActivity_ViewBinding(VoiceProcessingActivity target, View source) {
    this.target = target;

    target.gif = c_2.b(source, R.id.gif, "field 'gif'", ImageView.class);
  }

  /**
   * Clears the target and its gif field; a second call throws IllegalStateException because target
   * is already null.
   */
  @Override
  public void a() {
    VoiceProcessingActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.gif = null;
  }
}
