/*
 * Shows a dialog saying a patient was not found and offering to add one. onCreateView reads the
 * study and patient ids from the arguments; the close icon just dismisses, and the add button
 * passes both ids to the listener before dismissing.
 */
package io.intrepid.sonde.screens.technician.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.sonde.R;

public class PatientNotFoundDialogFragment extends DialogFragment {

    @BindView(R.id.add_patient)
    Button addPatient;

    @BindView(R.id.close)
    ImageView close;

    /**
     * Must be set before the add button is pressed, since the click handler calls it without a
     * null check.
     */
    private AddPatientListener listener;

    /**
     * Both stay null when the arguments or their keys are missing, and are then passed to the
     * listener as null.
     */
    private String studyId;
    private String patientId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dlg_fragment_patient_not_found, container, false);
        ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        if (bundle != null) {
            this.studyId = bundle.getString("studyId");
            this.patientId = bundle.getString("patientId");
        }
        this.close.setOnClickListener(v -> dismiss());

        this.addPatient.setOnClickListener(v -> {
            listener.onAddPatient(studyId, patientId);
            dismiss();
        });
        return view;
    }


    public interface AddPatientListener {
        /**
         * The first argument receives the value read from the "studyId" key.
         */
        void onAddPatient(String studyName, String patientId);
    }
}
