/*
 * Binds the dialog's new-subject and existing-subject buttons and close icon into
 * ChangePatientDialogFragment's fields by resource id, and clears them on unbind.
 */
package io.intrepid.sonde.screens.technician.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.c.c_2;

import io.sonde.R;

public class ChangePatientDialogFragment_ViewBinding implements Unbinder {
    private ChangePatientDialogFragment target;

    public ChangePatientDialogFragment_ViewBinding(ChangePatientDialogFragment target, View source) {
        this.target = target;

        target.btnNewSubject = c_2.b(source, R.id.btn_new_subject, "field 'btnNewSubject'", Button.class);
        target.btnExistingSubject = c_2.b(source, R.id.btn_existing_subject, "field 'btnExistingSubject'", Button.class);
        target.close = c_2.b(source, R.id.close, "field 'close'", ImageView.class);
    }

    @Override
    public void unbind() {
        ChangePatientDialogFragment target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnNewSubject = null;
        target.btnExistingSubject = null;
        target.close = null;

    }
}
