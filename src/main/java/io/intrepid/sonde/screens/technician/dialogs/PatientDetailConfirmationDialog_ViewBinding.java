/*
 * Assigns each @BindView field of PatientDetailConfirmationDialog from its inflated layout when
 * ButterKnife.bind runs, and clears them again on unbind. The constructor sets seventeen fields,
 * each from a call to Utils.b with the layout id, a string naming the field and the expected view
 * class; unbind nulls the same seventeen fields and can succeed only once.
 */
package io.intrepid.sonde.screens.technician.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.sonde.R;

public class PatientDetailConfirmationDialog_ViewBinding implements Unbinder {
  /**
   * The dialog being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private PatientDetailConfirmationDialog target;

  public PatientDetailConfirmationDialog_ViewBinding(PatientDetailConfirmationDialog target, View source) {
    this.target = target;

    // Each id must match the dialog's @BindView annotation and the class must match the field's
    // type; the string only names the field.
    target.patientId = Utils.b(source, R.id.patient_id_value, "field 'patientId'", TextView.class);
    target.gender = Utils.b(source, R.id.gender_value, "field 'gender'", TextView.class);
    target.yearOfBirth = Utils.b(source, R.id.year_of_birth_value, "field 'yearOfBirth'", TextView.class);
    target.language = Utils.b(source, R.id.language_value, "field 'language'", TextView.class);
    target.patientName = Utils.b(source, R.id.patient_name_value, "field 'patientName'", TextView.class);
    target.patientUsername = Utils.b(source, R.id.patient_username_value, "field 'patientUsername'", TextView.class);
    target.close = Utils.b(source, R.id.close, "field 'close'", ImageView.class);
    target.pleaseConfirmButton = Utils.b(source, R.id.please_confirm, "field 'pleaseConfirmButton'", Button.class);
    target.llPatientName = Utils.b(source, R.id.ll_patient_name, "field 'llPatientName'", LinearLayout.class);
    target.llPatientUserName = Utils.b(source, R.id.ll_patient_username, "field 'llPatientUserName'", LinearLayout.class);
    target.siteNameTextView = Utils.b(source, R.id.site_name_value, "field 'siteNameTextView'", TextView.class);
    target.studyNameTextView = Utils.b(source, R.id.study_name_value, "field 'studyNameTextView'", TextView.class);
    target.tvTokenValue = Utils.b(source, R.id.tv_patient_token_value, "field 'tvTokenValue'", TextView.class);
    target.llToken = Utils.b(source, R.id.ll_token, "field 'llToken'", LinearLayout.class);
    target.layoutYearOfBirth = Utils.b(source, R.id.layout_year_of_birth, "field 'layoutYearOfBirth'", LinearLayout.class);
    target.layoutGender = Utils.b(source, R.id.layout_gender, "field 'layoutGender'", LinearLayout.class);
    target.layoutLanguage = Utils.b(source, R.id.layout_language, "field 'layoutLanguage'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PatientDetailConfirmationDialog target = this.target;
    // A repeated unbind throws IllegalStateException instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the dialog's references to its views, so the dialog's code must not
    // use them after unbind.
    target.patientId = null;
    target.gender = null;
    target.yearOfBirth = null;
    target.language = null;
    target.patientName = null;
    target.patientUsername = null;
    target.close = null;
    target.pleaseConfirmButton = null;
    target.llPatientName = null;
    target.llPatientUserName = null;
    target.siteNameTextView = null;
    target.studyNameTextView = null;
    target.tvTokenValue = null;
    target.llToken = null;
    target.layoutYearOfBirth = null;
    target.layoutGender = null;
    target.layoutLanguage = null;
  }
}
