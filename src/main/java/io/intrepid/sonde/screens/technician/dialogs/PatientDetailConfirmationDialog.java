/*
 * Shows a dialog that lets the user check a patient's details before they are submitted, then
 * reports the outcome to a listener. newInstance packs every value into the fragment's arguments
 * Bundle, and onCreateView reads them back, fills the views through populateViews and wires the
 * confirm and close buttons. Confirming converts the language labels to codes with
 * toLanguageCodes, calls the listener's onConfirmed and dismisses; any dismissal then reaches
 * onDismiss and onDismissed. The listener is a plain field, so setListener must be called before
 * the user acts, or both callbacks are skipped.
 */
package io.intrepid.sonde.screens.technician.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.sonde.R;

import java.util.ArrayList;

/**
 * Allow user to confirm the patient details
 */
public class PatientDetailConfirmationDialog extends DialogFragment {
    @BindView(R.id.patient_id_value)
    TextView patientId;

    @BindView(R.id.gender_value)
    TextView gender;

    @BindView(R.id.year_of_birth_value)
    TextView yearOfBirth;

    @BindView(R.id.language_value)
    TextView language;

    @BindView(R.id.patient_name_value)
    TextView patientName;

    @BindView(R.id.patient_username_value)
    TextView patientUsername;

    @BindView(R.id.close)
    ImageView close;

    @BindView(R.id.please_confirm)
    Button pleaseConfirmButton;

    @BindView(R.id.ll_patient_name)
    LinearLayout llPatientName;

    @BindView(R.id.ll_patient_username)
    LinearLayout llPatientUserName;

    @BindView(R.id.site_name_value)
    TextView siteNameTextView;

    @BindView(R.id.study_name_value)
    TextView studyNameTextView;

    @BindView(R.id.tv_patient_token_value)
    TextView tvTokenValue;

    @BindView(R.id.ll_token)
    LinearLayout llToken;

    /**
     * Optional receiver of confirm and dismiss events, checked for null before each use; it is not
     * kept in the arguments Bundle, so a recreated dialog has none until setListener is called
     * again.
     */
    private ConfirmationListener listener;

    @BindView(R.id.layout_year_of_birth)
    LinearLayout layoutYearOfBirth;

    @BindView(R.id.layout_gender)
    LinearLayout layoutGender;

    @BindView(R.id.layout_language)
    LinearLayout layoutLanguage;

    /**
     * Keeps every value in the arguments Bundle rather than in fields, so the framework can
     * rebuild the dialog with the same data; each key here must match the key onCreateView reads
     * back.
     */
    public static PatientDetailConfirmationDialog newInstance(String selectedSite, String selectedStudy, String patientId, String gender,
                                                              String yearOfBith, String[] languages, String patientSignatureFile,
                                                              String httpCookie, String patientName, String username, String selectedSiteName, String selectedStudyName, String token,
                                                              String token_name, boolean isPresentAtOtherSite) {
        PatientDetailConfirmationDialog patientDetailConfirmationDialog = new PatientDetailConfirmationDialog();
        Bundle bundle = new Bundle();
        bundle.putString("selectedSiteId", selectedSite);
        bundle.putString("selectedStudyId", selectedStudy);
        bundle.putString("selectedSiteName", selectedSiteName);
        bundle.putString("selectedStudyName", selectedStudyName);
        bundle.putString("patientId", patientId);
        bundle.putString("gender", gender);
        bundle.putString("yearOfBirth", yearOfBith);
        bundle.putStringArray("language", languages);
        bundle.putString("patientSignatureFile", patientSignatureFile);
        // The httpCookie argument is stored under "consentType" and comes back in onCreateView as
        // consentType, which confirm forwards to the listener.
        bundle.putString("consentType", httpCookie);
        bundle.putString("patientName", patientName);
        // The username is stored under "identifier"; a null value later hides the name, username
        // and token rows.
        bundle.putString("identifier", username);
        bundle.putString("token", token);
        bundle.putString("token_name", token_name);
        bundle.putBoolean("present_on_another_site", isPresentAtOtherSite);

        patientDetailConfirmationDialog.setArguments(bundle);
        return patientDetailConfirmationDialog;
    }

    /**
     * Fills the views first and then sets visibility in two passes, so where both conditions hold
     * the second pass decides the token row.
     */
    private void populateViews(String username, String name, String patientId, String gender, String yearBirth, String[] languages, String selectedSiteName, String selectedStudyName, String token, boolean isPresentAtOtherSite) {
        StringBuilder language = new StringBuilder();
        for (String selectedLanguageName : languages) {
            language.append(selectedLanguageName).append(",");
        }
        // The loop leaves a trailing comma, which is replaced by a space: {"English", "B"} builds
        // "English,B," and becomes "English,B ".
        String languageValue = language.replace(language.lastIndexOf(","), language.length(), " ").toString();
        this.patientUsername.setText(username);
        patientName.setText(name);
        this.patientId.setText(patientId);
        this.gender.setText(gender);
        yearOfBirth.setText(yearBirth);
        this.language.setText(languageValue);
        this.siteNameTextView.setText(selectedSiteName);
        this.studyNameTextView.setText(selectedStudyName);
        this.tvTokenValue.setText(token);
        // Without a username the name, username and token rows are hidden, while study, site, id,
        // gender, year of birth and language stay visible.
        if (username == null) {
            llPatientUserName.setVisibility(View.GONE);
            llPatientName.setVisibility(View.GONE);
            this.patientName.setVisibility(View.GONE);
            patientUsername.setVisibility(View.GONE);
            tvTokenValue.setVisibility(View.GONE);
            llToken.setVisibility(View.GONE);
        }
        // A non-empty token for a patient present at another site shows the token row again, even
        // if the block above hid it, and hides year of birth, gender, language, name and username.
        if (!TextUtils.isEmpty(token) && isPresentAtOtherSite) {
            llToken.setVisibility(View.VISIBLE);
            tvTokenValue.setVisibility(View.VISIBLE);
            layoutYearOfBirth.setVisibility(View.GONE);
            layoutGender.setVisibility(View.GONE);
            layoutLanguage.setVisibility(View.GONE);
            llPatientUserName.setVisibility(View.GONE);
            llPatientName.setVisibility(View.GONE);
            patientName.setVisibility(View.GONE);
            patientUsername.setVisibility(View.GONE);
        }
    }


    /**
     * Maps each display label to an upper-case code in input order; labels matching no case are
     * dropped, so the result can be shorter than the input, e.g. {"English", "Other"} gives
     * {"ENGLISH"}.
     */
    private String[] toLanguageCodes(String[] languages) {
        ArrayList<String> languagesArrayList = new ArrayList<>();
        for (String language : languages) {
            switch (language) {
                case "English":
                    languagesArrayList.add("ENGLISH");
                    break;
                case "\u0939\u093f\u0902\u0926\u0940":
                    languagesArrayList.add("HINDI");
                    break;
                case "\u092e\u0930\u093e\u0920\u0940":
                    languagesArrayList.add("MARATHI");
                    break;
                case "\u0c95\u0ca8\u0ccd\u0ca8\u0ca1":
                    languagesArrayList.add("KANNADA");
                    break;
                case "\u09ac\u09be\u0982\u09b2\u09be":
                    languagesArrayList.add("BENGALI");
                    break;
                case "\u0a97\u0ac1\u0a9c\u0ab0\u0abe\u0aa4\u0ac0":
                    languagesArrayList.add("GUJARATI");
                    break;
                case "\u0d2e\u0d32\u0d2f\u0d3e\u0d33\u0d02":
                    languagesArrayList.add("MALAYALAM");
                    break;
                case "\u0ba4\u0bae\u0bbf\u0bb4\u0bcd":
                    languagesArrayList.add("TAMIL");
                    break;
                case "\u0c24\u0c46\u0c32\u0c41\u0c17\u0c41":
                    languagesArrayList.add("TELUGU");
                    break;
            }
        }
        return languagesArrayList.toArray(new String[0]);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dlg_fragment_patient_detail_confirmation, container, false);
        ButterKnife.bind(this, view);

        // With no arguments nothing is populated and neither button gets a click listener, so the
        // layout shows empty values and the buttons do nothing.
        Bundle bundle = getArguments();

        if (bundle != null) {
            String selectedStudy = bundle.getString("selectedStudyId");
            String selectedSite = bundle.getString("selectedSiteId");
            String selectedStudyName = bundle.getString("selectedStudyName");
            String selectedSiteName = bundle.getString("selectedSiteName");
            String patientId = bundle.getString("patientId");
            String gender = bundle.getString("gender");
            String yearOfBirth = bundle.getString("yearOfBirth");
            String[] languages = bundle.getStringArray("language");
            String patientSignatureFile = bundle.getString("patientSignatureFile");
            String consentType = bundle.getString("consentType");
            String patientName = bundle.getString("patientName");
            String username = bundle.getString("identifier");
            String token = bundle.getString("token");
            String token_name = bundle.getString("token_name");
            // Defaults to false when the key is missing, so the token-only layout needs the flag
            // set explicitly.
            boolean isPresentAtOtherSite = bundle.getBoolean("present_on_another_site", false);

            // The token name is what the dialog displays; the token itself is passed to confirm
            // without being shown.
            populateViews(username, patientName, patientId, gender, yearOfBirth, languages, selectedSiteName, selectedStudyName, token_name, isPresentAtOtherSite);

            // The lambda captures the values read above, so confirm sends exactly the arguments
            // the dialog was created with.
            this.pleaseConfirmButton.setOnClickListener(
                    v -> confirm(languages, username, patientName, selectedStudy, selectedSite, patientId, gender, yearOfBirth, patientSignatureFile, consentType, token, v));
            this.close.setOnClickListener(v -> dismiss());
        }
        return view;
    }

    /**
     * There is no default listener; each instance that should report results needs this call.
     */
    public void setListener(ConfirmationListener listener) {
        this.listener = listener;
    }

    /**
     * Converts the labels to codes before notifying the listener. The listener is optional, and
     * dismiss() runs whether or not one is set.
     */
    public void confirm(String[] language, String identifier, String patientName, String studyId, String siteId,
                        String patientId, String gender, String yearOfBirth, String patientSignatureFile, String consentType, String token,
                        View view) {
        // Converting here means onConfirmed receives language codes rather than the labels the
        // dialog displays.
        String[] selectedLanguageName = toLanguageCodes(language);
        if (this.listener != null) {
            this.listener.onConfirmed(getContext(), identifier, patientName, studyId, siteId, patientId, gender, yearOfBirth, selectedLanguageName, patientSignatureFile, consentType, token);
        }
        // dismiss() also leads to onDismiss, so a listener gets onConfirmed and then onDismissed.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs for every way the dialog closes, including the close icon and a confirm, so
        // onDismissed alone does not tell whether the user confirmed.
        if (this.listener != null) {
            this.listener.onDismissed();
        }
    }

    /**
     * Implemented by the host to receive the confirmed values, with languages already converted to
     * codes, and to learn when the dialog closes.
     */
    public interface ConfirmationListener {
        void onConfirmed(Context context, String identifier, String patientName, String studyId, String siteId,
                         String patientId, String gender, String yearOfBirth, String[] language, String patientSignatureFile, String consentType, String token);

        void onDismissed();
    }

}
