/*
 * Dialog confirming a returning patient's visit before the flow continues. newInstance packs the
 * visit count, site, study, patient and participant details, the consent flag and the participant
 * response into the fragment arguments, so they survive fragment recreation. onCreateView unpacks
 * them and shows the upcoming visit number with a superscript ordinal suffix. The go button
 * dismisses and passes every value back through Listener.onConfirm, so setListener must be called
 * before it is tapped.
 */
package io.intrepid.sonde.screens.technician.dialogs;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.intrepid.sonde.models.SiteParticipantForIdentifierResponse;
import io.intrepid.sonde.util.DateUtils2;
import io.sonde.R;

public class ConfirmationDialogFragment extends DialogFragment {
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.go_button)
    Button goButton;
    @BindView(R.id.patient_visit_cnt_msg)
    TextView visitCountMessage;
    private Listener listener;
    /**
     * After onCreateView this is the stored count plus one, the number of the visit about to
     * happen.
     */
    private int visitCount;
    private String siteName, studyId, studyName, patientId, participationId;
    private String participantGender;
    private String participantBirthYear;
    /**
     * Boxed, so it stays null when there are no arguments and onConfirm then receives null.
     */
    private Long siteId;
    /**
     * Keys shared by newInstance and onCreateView; the other keys are inline literals that must
     * match in both methods.
     */
    private static String PARTICIPANT_GENDER_KEY= "participantGender";
    private static String PARTICIPANT_BIRTH_YEAR_KEY= "participantBirthYear";
    private static String SHOULD_ASK_FOR_CONSENT_KEY="shouldAskForConsent";
    private static String SITE_PARTICIPANT_RESPONSE_KEY = "siteParticipantForIdentifierResponse";
    private boolean shouldAskForConsent;
    private SiteParticipantForIdentifierResponse siteParticipantResponse;



    /**
     * siteId must be non-null: Bundle.putLong takes a primitive, so a null Long fails on unboxing.
     */
    public static ConfirmationDialogFragment newInstance(int count, Long siteId, String studyId,
                                                         String patientId, String participationId,
                                                         String siteName, String studyName,
                                                         String participantGender, String participantBirthYear, boolean shouldAskForConsent,
                                                         SiteParticipantForIdentifierResponse siteParticipantForIdentifierResponse) {
        ConfirmationDialogFragment dialogFragment = new ConfirmationDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("visitCount", count);
        bundle.putLong("siteId", siteId);
        bundle.putString("studyId", studyId);
        bundle.putString("siteName", siteName);
        bundle.putString("patientId", patientId);
        bundle.putString("participationId", participationId);
        bundle.putString("studyName", studyName);
        bundle.putString(PARTICIPANT_GENDER_KEY,participantGender);
        bundle.putString(PARTICIPANT_BIRTH_YEAR_KEY,participantBirthYear);
        bundle.putBoolean(SHOULD_ASK_FOR_CONSENT_KEY,shouldAskForConsent);
        bundle.putParcelable(SITE_PARTICIPANT_RESPONSE_KEY,siteParticipantForIdentifierResponse);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dlg_fragment_patient_confirmation, container, false);
        ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        // Without arguments every field keeps its default and the message stays unset, but both
        // click handlers are still wired.
        if (bundle != null) {
            visitCount = bundle.getInt("visitCount");
            siteId = bundle.getLong("siteId");
            studyId = bundle.getString("studyId");
            patientId = bundle.getString("patientId");
            participationId = bundle.getString("participationId");
            // For a stored count of 2, visitCount becomes 3, and 3 is what getOrdinalSuffix and
            // the message receive.
            visitCount = visitCount + 1;
            siteName = bundle.getString("siteName");
            studyName = bundle.getString("studyName");
            participantGender = bundle.getString(PARTICIPANT_GENDER_KEY);
            participantBirthYear = bundle.getString(PARTICIPANT_BIRTH_YEAR_KEY);
            shouldAskForConsent = bundle.getBoolean(SHOULD_ASK_FOR_CONSENT_KEY);
            siteParticipantResponse = bundle.getParcelable(SITE_PARTICIPANT_RESPONSE_KEY);
            String suffix = DateUtils2.getOrdinalSuffix(visitCount);
            // Html.fromHtml renders the sup tag, so the suffix appears raised after the number and
            // before the localized message.
            String message = visitCount + "<sup>" + suffix + "</sup>" + getString(R.string.patient_visit_count_msg);
            visitCountMessage.setText(Html.fromHtml(message));
        }
        close.setOnClickListener((v) -> dismiss());
        // Dismisses first, then reports; a missing listener makes this tap throw
        // NullPointerException.
        goButton.setOnClickListener((v) -> {
            dismiss();
            listener.onConfirm(siteId, studyId, patientId, participationId, siteName, studyName, participantGender,participantBirthYear, shouldAskForConsent, siteParticipantResponse);
        });
        return view;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Receives every value unpacked from the arguments, with visitCount left out.
     */
    public interface Listener {
        void onConfirm(Long siteId, String studyId, String patientId, String participationId, String siteName, String currentStudyName, String patientSiteDetailsGender, String patientSiteDetailsBirthYear, boolean shouldAskForConsent, SiteParticipantForIdentifierResponse siteParticipantForIdentifierResponse);
    }

}
