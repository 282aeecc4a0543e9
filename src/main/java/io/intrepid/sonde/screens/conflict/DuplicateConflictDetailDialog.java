/*
 * A dialog that shows the details of one duplicate conflict: site name, study name, subject name,
 * id, gender, year of birth and onboarding time. newInstance copies the needed strings from a
 * PatientSiteInfo into the argument bundle, so the dialog can be rebuilt from its arguments alone.
 * onCreate makes a StudyNamePresenter. onCreateView binds the views, attaches this view to the
 * presenter and passes the bundle's study id to onTokenPicked. showSelectedToken, the
 * TokenPickerView callback, fills every field from the same bundle and takes only the study name
 * from its argument. Both the close icon and the OK button just dismiss the dialog.
 */
package io.intrepid.sonde.screens.conflict;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.patient.PatientSiteInfo;
import io.intrepid.sonde.domain.model.Patient;
import io.intrepid.sonde.util.DateTimeUtils;

public class DuplicateConflictDetailDialog extends DialogFragment implements TokenPickerView {

    @BindView(io.sonde.R.id.site_name_value)
    TextView siteNameTextView;

    @BindView(io.sonde.R.id.patient_name)
    TextView subjectNameLabel;

    @BindView(io.sonde.R.id.study_name_value)
    TextView studyNameTextView;

    @BindView(io.sonde.R.id.patient_name_value)
    TextView subjectName;

    @BindView(io.sonde.R.id.patient_id_value)
    TextView subjectId;

    @BindView(io.sonde.R.id.gender_value)
    TextView gender;

    @BindView(io.sonde.R.id.year_of_birth_value)
    TextView yearOfBirth;

    @BindView(io.sonde.R.id.tv_date_time)
    TextView tvDateTime;

    @BindView(io.sonde.R.id.close)
    ImageView close;

    @BindView(io.sonde.R.id.btn_ok)
    Button btnOk;

    /**
     * Created once per fragment instance in onCreate. It is attached in each onCreateView and
     * detached in each onDestroyView, so it outlives a recreated view.
     */
    private TokenPickerPresenter presenter;

    /**
     * getPatient() is called without a null check, so the conflict and its patient must be
     * non-null. Any of the copied values may be null: a Bundle holds null strings, and
     * showSelectedToken shows the na string when date_time is null.
     */
    public static DuplicateConflictDetailDialog newInstance(PatientSiteInfo conflict) {
        Patient patient = conflict.getPatient();
        String siteName = conflict.getDisplayName();
        String studyId = patient.getStudyId();
        String name = patient.getName();
        String patientId = patient.getPatientId();
        String gender = patient.getGender();
        String yearOfBirth = patient.getYearOfBirth();
        String date_time = patient.getOnBoardedAt();

        Bundle bundle = new Bundle();
        bundle.putString("siteName", siteName);
        bundle.putString("studyId", studyId);
        bundle.putString("subjectName", name);
        bundle.putString("subjectId", patientId);
        bundle.putString("gender", gender);
        bundle.putString("yearOfBirth", yearOfBirth);
        bundle.putString("date_time", date_time);

        DuplicateConflictDetailDialog dlg = new DuplicateConflictDetailDialog();
        dlg.setArguments(bundle);
        return dlg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(io.sonde.R.layout.dialog_fragment_duplicate_conflict_detail, container, false);
        ButterKnife.bind(this, v);
        // attachView runs after ButterKnife.bind and before onTokenPicked, so a callback to
        // showSelectedToken finds this view attached and its TextViews bound.
        presenter.attachView(this);

        // on below line we are getting our data from existing bundle
        Bundle tokenData = getArguments();
        // With no arguments, nothing is requested and every field keeps its layout text.
        if (tokenData != null) {
            presenter.onTokenPicked(tokenData.getString("studyId"));
        }
        close.setOnClickListener(view -> dismiss());
        btnOk.setOnClickListener(view -> dismiss());

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PresenterDependencies dependencies = SondeApplication.getInstance().createDependencies();
        // A fresh presenter for each call to onCreate. It is attached to the view only later, in
        // onCreateView.
        presenter = new StudyNamePresenter(this, dependencies);
    }

    @Override
    public void showSelectedToken(String tokenName) {
        // on below line we are getting our data from existing bundle
        Bundle tokenData = getArguments();

        if (tokenData != null) {
            siteNameTextView.setText(tokenData.getString("siteName"));
            studyNameTextView.setText(tokenName);
            subjectName.setText(tokenData.getString("subjectName"));
            subjectId.setText(tokenData.getString("subjectId"));
            gender.setText(tokenData.getString("gender"));
            yearOfBirth.setText(tokenData.getString("yearOfBirth"));

            // A null or empty subject name hides both the value and its label.
            if (TextUtils.isEmpty(subjectName.getText())) {
                subjectName.setVisibility(View.GONE);
                subjectNameLabel.setVisibility(View.GONE);
            }
            // The pattern dd-MM-yyyy hh:mm a gives day-month-year with a 12-hour clock and an
            // AM/PM marker.
            String date_time = (tokenData.getString("date_time"));
            if (date_time != null)
                tvDateTime.setText(DateTimeUtils.convertUtcToLocal("dd-MM-yyyy hh:mm a", date_time));
            else
                tvDateTime.setText(getString(io.sonde.R.string.na));
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is notified before the superclass step here, and the same order is used in
        // onDestroyView.
        presenter.onSessionStart();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The detach here is paired with the attach made in every onCreateView.
        presenter.onViewDetached();
        super.onDestroyView();
    }
}
