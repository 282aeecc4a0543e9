/*
 * Dialog where the technician chooses between a new subject and an existing one for the site and
 * study saved as the technician preference. onCreateView binds the views, reads that preference,
 * and wires each button to the Listener; the close icon only dismisses. setListener must be called
 * before a button is tapped, because the click handlers use listener directly.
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

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.domain.UserRepository;
import io.intrepid.sonde.models.TechnicianSelectedSiteDetails;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.sonde.R;

public class ChangePatientDialogFragment extends DialogFragment {
    @BindView(R.id.btn_new_subject)
    Button btnNewSubject;
    @BindView(R.id.btn_existing_subject)
    Button btnExistingSubject;
    @BindView(R.id.close)
    ImageView close;

    /**
     * Null until setListener; a tap before then throws NullPointerException.
     */
    private Listener listener;

    public static ChangePatientDialogFragment newInstance() {
        return new ChangePatientDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dlg_fragment_change_patient_or_site_detail, container, false);
        ButterKnife.bind(this, view);
        close.setOnClickListener(v -> dismiss());
        // Created per view, only to read the technician preference.
        UserRepository userRepository = new UserRepositoryImpl(
                SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().userDao(),
                new UserDataMapper());
        // Read once per view creation; the new-subject button keeps using this snapshot.
        TechnicianSelectedSiteDetails technicianPref = userRepository.getTechnicianPreference();
        // A new subject has no patient id yet, so null fills that slot.
        btnNewSubject.setOnClickListener((v) -> listener.onNewSubjectSelected(technicianPref.getSiteId(),technicianPref.getStudyId(),null,technicianPref.getSiteName(),technicianPref.getStudyName()));
        // The site id is re-read from the repository at tap time, while study id and site name
        // come from the snapshot, so they can disagree if the preference changed meanwhile.
        btnExistingSubject.setOnClickListener((v) -> listener.onExistingSubjectSelected(userRepository.getTechnicianPreference().getSiteId(), technicianPref.getStudyId(), technicianPref.getSiteName()));

        return view;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host to receive the chosen path with the saved site and study values.
     */
    public interface Listener {
        void onNewSubjectSelected(String siteId, String studyId, String patientId, String siteName, String studyName);

        void onExistingSubjectSelected(String siteId, String studyId, String siteName);
    }

}
