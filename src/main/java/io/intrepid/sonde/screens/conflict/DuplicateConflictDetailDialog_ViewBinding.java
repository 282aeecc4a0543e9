/*
 * Assigns each of the ten view fields of DuplicateConflictDetailDialog from a c_2.b call on the
 * source view. Each call passes the field's resource id, a description naming the field, and the
 * field's class. unbind sets all ten fields back to null.
 */
package io.intrepid.sonde.screens.conflict;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.c.c_2;

import io.sonde.R;

public class DuplicateConflictDetailDialog_ViewBinding implements Unbinder {
    private DuplicateConflictDetailDialog target;

    public DuplicateConflictDetailDialog_ViewBinding(DuplicateConflictDetailDialog target, View source) {
        this.target = target;

        // The class argument always matches the field's type: TextView for the eight text fields,
        // ImageView for close, Button for btnOk.
        target.siteNameTextView = c_2.b(source, R.id.site_name_value, "field 'siteNameTextView'", TextView.class);
        target.subjectNameLabel = c_2.b(source, R.id.patient_name, "field 'subjectNameLabel'", TextView.class);
        target.studyNameTextView = c_2.b(source, R.id.study_name_value, "field 'studyNameTextView'", TextView.class);
        target.subjectName = c_2.b(source, R.id.patient_name_value, "field 'subjectName'", TextView.class);
        target.subjectId = c_2.b(source, R.id.patient_id_value, "field 'subjectId'", TextView.class);
        target.gender = c_2.b(source, R.id.gender_value, "field 'gender'", TextView.class);
        target.yearOfBirth = c_2.b(source, R.id.year_of_birth_value, "field 'yearOfBirth'", TextView.class);
        target.tvDateTime = c_2.b(source, R.id.tv_date_time, "field 'tvDateTime'", TextView.class);
        target.close = c_2.b(source, R.id.close, "field 'close'", ImageView.class);
        target.btnOk = c_2.b(source, R.id.btn_ok, "field 'btnOk'", Button.class);
    }

    @Override
    public void unbind() {
        DuplicateConflictDetailDialog target = this.target;
        // Unbind works only once. Target is read, checked and nulled first, so a second call
        // throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.siteNameTextView = null;
        target.subjectNameLabel = null;
        target.studyNameTextView = null;
        target.subjectName = null;
        target.subjectId = null;
        target.gender = null;
        target.yearOfBirth = null;
        target.tvDateTime = null;
        target.close = null;
        target.btnOk = null;
    }
}
