/*
 * Binds the dialog's close icon, go button and visit-count text into ConfirmationDialogFragment's
 * fields by resource id, and clears them on unbind.
 */
package io.intrepid.sonde.screens.technician.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.c.c_2;

import io.sonde.R;

public class ConfirmationDialogFragment_ViewBinding implements Unbinder {
    private ConfirmationDialogFragment target;

    public ConfirmationDialogFragment_ViewBinding(ConfirmationDialogFragment target, View source) {
        this.target = target;

        target.close = c_2.b(source, R.id.close, "field 'close'", ImageView.class);
        target.goButton = c_2.b(source, R.id.go_button, "field 'goButton'", Button.class);
        target.visitCountMessage = c_2.b(source, R.id.patient_visit_cnt_msg, "field 'visitCountMessage'", TextView.class);
    }

    @Override
    public void unbind() {
        ConfirmationDialogFragment target = this.target;
        // target is nulled on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.close = null;
        target.goButton = null;
        target.visitCountMessage = null;

    }
}
