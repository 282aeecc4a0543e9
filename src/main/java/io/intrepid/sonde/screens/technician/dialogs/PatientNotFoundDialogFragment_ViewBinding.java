/*
 * Assigns the close icon and add button of PatientNotFoundDialogFragment from its inflated view,
 * each through Utils.b with the id, a string naming the field and the expected class, and clears
 * both on unbind.
 */
package io.intrepid.sonde.screens.technician.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.sonde.R;

public class PatientNotFoundDialogFragment_ViewBinding implements Unbinder {
  private PatientNotFoundDialogFragment target;

  public PatientNotFoundDialogFragment_ViewBinding(PatientNotFoundDialogFragment target,
      View source) {
    this.target = target;

    target.close = Utils.b(source, R.id.close, "field 'close'", ImageView.class);
    target.addPatient = Utils.b(source, R.id.add_patient, "field 'addPatient'", Button.class);
  }

  @Override
  public void unbind() {
    PatientNotFoundDialogFragment target = this.target;
    // Unbinding twice throws, because target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.close = null;
    target.addPatient = null;
  }
}
