/*
 * Shows the consent sections a technician walks a participant through, ties the consent checkbox
 * to the record-audio permission, and routes to voice or signature confirmation through the
 * presenter. All state arrives in the argument Bundle from one of several newInstance overloads
 * and is copied into fields in onViewCreated. Which of those fields are set decides the request
 * code that the overridden startActivity picks. That code comes back in onActivityResult, which
 * either opens patient details or builds a Patient and asks the presenter to store the consent
 * with the recorded audio file. The checkbox state survives recreation through onSaveInstanceState
 * and the presenter.
 */
package io.intrepid.sonde.screens.technician.consent;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;

import io.intrepid.sonde.base.BaseSondeFragment;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.domain.model.Patient;
import io.intrepid.sonde.models.ConsentSection;
import io.intrepid.sonde.models.SiteParticipantForIdentifierResponse;
import io.intrepid.sonde.nova_athena.models.DialogComponent;
import io.intrepid.sonde.nova_athena.screens.alertdialog.DialogActivity;
import io.intrepid.sonde.screens.home.HomeActivity;
import io.intrepid.sonde.screens.technician.DigitalSignatureFragment;
import io.intrepid.sonde.screens.technician.PatientDetailsFragment;
import io.intrepid.sonde.util.ViewUtils;
import io.sonde.R;

import java.io.File;
import java.util.ArrayList;

public class TechnicianConsentFragment extends BaseSondeFragment<ConsentPresenter> implements ConsentView {
    @BindView
    RelativeLayout rootView;
    @BindView
    CheckBox consentCheckbox;
    @BindView
    Button buttonNavLayoutVoiceConfirmation;
    @BindView
    Button buttonNavLayoutDigitalSignature;
    @BindView
    FrameLayout loadingAnimation;
    @BindView
    LinearLayout consentSectionContainer;
    /**
     * These Bundle keys are shared by the newInstance overload that takes gender and birth year
     * and by onViewCreated, which reads them back, so both places must use the same strings.
     */
    private static String genderKey = "participantGender";
    private static String birthYearKey = "participantBirthYear";


    /**
     * These fields are filled only in onViewCreated from the arguments. Any key the chosen
     * overload didn't write leaves its field null, or false in the case of userExistsInCognito.
     */
    private String studyId;
    private String siteId;
    private String patientId;
    private String participationId;
    private String siteName;
    private String identifier;
    private String latestVersionId;
    private String gender;
    private String yearOfBirth;
    private String studyName;

    private boolean userExistsInCognito;
    private SiteParticipantForIdentifierResponse siteParticipantResponse;

    /**
     * Every permission check and request loops over this array. handlePermissionResult accepts
     * only a single-entry result, so the array is expected to hold exactly one permission.
     */
    private String[] permissions = {
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Assigned in onAttach from the host and handed to the presenter in createPresenter.
     */
    ConsentNavigationListener listener;

    /**
     * Callback implemented by the hosting context.
     */
    public interface ConsentNavigationListener {
        void onConsentNavigate(String sondeUID, String participantId);
    }


    /**
     * Overload for an already known patient id. It writes no participationId, identifier or
     * response, so startActivity later picks request code 1 when the site and study ids are
     * present. onViewCreated reads studyId from "selectedStudyId", not from "study_id".
     */
    public static TechnicianConsentFragment newInstance(
            String patientId,
            ArrayList<ConsentSection> consentSections,
            String studyId,
            String siteId,
            String selectedStudyId,
            String siteName
    ) {
        TechnicianConsentFragment fragment = new TechnicianConsentFragment();

        Bundle args = new Bundle();
        args.putParcelableArrayList("extra_consent_sections", consentSections);
        args.putString("study_id", studyId);
        args.putString("selectedSiteId", siteId);
        args.putString("selectedStudyId", selectedStudyId);
        args.putString("selectedSiteName", siteName);
        args.putString("patientId", patientId);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Same as the overload above but without a patient id, so patientId stays null and the verbal
     * details screen later receives null for it.
     */
    public static TechnicianConsentFragment newInstance(
            ArrayList<ConsentSection> consentSections,
            String studyId,
            String siteId,
            String selectedStudyId,
            String siteName
    ) {
        TechnicianConsentFragment fragment = new TechnicianConsentFragment();

        Bundle args = new Bundle();
        args.putParcelableArrayList("extra_consent_sections", consentSections);
        args.putString("study_id", studyId);
        args.putString("selectedSiteId", siteId);
        args.putString("selectedStudyId", selectedStudyId);
        args.putString("selectedSiteName", siteName);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Adds an identifier, which onViewCreated stores and which openVerbalPatientDetails and
     * showExistingPatientPrompt pass on.
     */
    public static TechnicianConsentFragment newInstance(
            ArrayList<ConsentSection> consentSections,
            String studyId,
            String siteId,
            String selectedStudyId,
            String siteName,
            String identifier
    ) {
        TechnicianConsentFragment fragment = new TechnicianConsentFragment();

        Bundle args = new Bundle();
        args.putParcelableArrayList("extra_consent_sections", consentSections);
        args.putString("study_id", studyId);
        args.putString("selectedSiteId", siteId);
        args.putString("selectedStudyId", selectedStudyId);
        args.putString("selectedSiteName", siteName);
        args.putString("identifier", identifier);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Writes participationId, so startActivity picks request code 3 and onActivityResult builds
     * the Patient from these fields, including gender and birth year stored under genderKey and
     * birthYearKey. siteSpecificId is stored as patientId, and "study_id" is fixed to "default".
     */
    public static TechnicianConsentFragment newInstance(ArrayList<ConsentSection> consentSections,
                                                        String siteId, String selectedStudyId, String siteSpecificId,
                                                        String participationId, String selectedSiteName,
                                                        String studyName, String gender, String yob) {
        TechnicianConsentFragment fragment = new TechnicianConsentFragment();

        Bundle args = new Bundle();
        args.putParcelableArrayList("extra_consent_sections", consentSections);
        args.putString("study_id", "default");
        args.putString("participationId", participationId);
        args.putString("patientId", siteSpecificId);
        args.putString("selectedSiteId", siteId);
        args.putString("selectedStudyId", selectedStudyId);
        args.putString("selectedSiteName", selectedSiteName);
        args.putString("selectedStudyName", studyName);
        args.putString(genderKey, gender);
        args.putString(birthYearKey, yob);


        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Carries the identifier-lookup response. With userExistsInCognito true, startActivity picks
     * code 5, which opens patient details from the response. With the flag false, a non-null
     * response gives code 4, which builds a Patient from the response. This overload writes no
     * patientId, identifier, gender or birth year.
     */
    public static TechnicianConsentFragment newInstance(ArrayList<ConsentSection> consentSections,
                                                        boolean userExistsInCognito,
                                                        SiteParticipantForIdentifierResponse siteParticipantForIdentifierResponse,
                                                        String selectedSiteId, String selectedStudyId,
                                                        String selectedSiteName, String selectedStudyName, String participationId) {
        TechnicianConsentFragment fragment = new TechnicianConsentFragment();

        Bundle args = new Bundle();
        args.putString("selectedSiteId", selectedSiteId);
        args.putString("selectedStudyId", selectedStudyId);
        args.putString("selectedSiteName", selectedSiteName);
        args.putParcelableArrayList("extra_consent_sections", consentSections);
        args.putBoolean("userExistsInCognito", userExistsInCognito);
        args.putParcelable("siteParticipantForIdentifierResponse", siteParticipantForIdentifierResponse);
        args.putString("selectedStudyName", selectedStudyName);
        args.putString("participationId", participationId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_technician_consent;
    }

    @Override
    protected int[] getFrameIds() {
        return new int[]{
                R.color.nova_recording_background
        };
    }

    /**
     * True only when hasPermissions reports every entry of permissions as granted. It stops at the
     * first entry that is missing.
     */
    public boolean hasAllPermissions() {

        for (String permission : permissions) {
            if (!hasPermissions(requireActivity(), permission)) {
                return false;
            }
        }

        return true;
    }


    @Override
    public ConsentPresenter createPresenter(PresenterDependencies dependencies) {
        // Hands the listener field to the presenter as it stands at this call; the field is
        // assigned in onAttach.
        return new TechnicianConsentPresenter(this, dependencies, listener);
    }

    @Override
    public void showError(int stringId) {
        // The short snackbar is anchored on rootView, so the view binding must already have filled
        // that field.
        Snackbar snackbar = Snackbar.make(rootView, stringId, Snackbar.LENGTH_SHORT);
        ViewUtils.setSnackbarTextColor(snackbar, R.color.error_bg);
        snackbar.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent skips every branch. Each branch requires RESULT_OK and reads the path the
        // recording screen put under "AudioFile". The request codes match the ones chosen in
        // startActivity, and code 102 from promptConsentUpdate matches no branch.
        if (data != null) {
            String audioFileLocation;

            // Code 5, from userExistsInCognito, goes straight to patient details built from
            // siteParticipantResponse.
            if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
                audioFileLocation = data.getExtras().getString("AudioFile");
                openPatientDetails(audioFileLocation);
            } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                audioFileLocation = data.getExtras().getString("AudioFile");
                openVerbalPatientDetails(audioFileLocation);
            } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
                audioFileLocation = data.getExtras().getString("AudioFile");
                Patient patient = new Patient();
                patient.setSiteId(Long.parseLong(this.siteId));
                patient.setStudyId(this.studyId);
                patient.setPatientId(this.patientId);
                patient.setParticipationId(this.participationId);
                patient.setGender(gender);
                patient.setYearOfBirth(yearOfBirth);


                presenter.storeConsent(getContext(), new File(audioFileLocation), siteName, studyName, patient);

            } else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
                audioFileLocation = data.getExtras().getString("AudioFile");
                Patient patient = new Patient();
                patient.setSiteId(Long.parseLong(this.siteId));
                patient.setStudyId(this.studyId);
                patient.setPatientId(siteParticipantResponse.getSiteSpecificId());
                patient.setCognitoUserId(siteParticipantResponse.getCognitoUserId());
                patient.setIdentifier(siteParticipantResponse.getIdentifier());
                patient.setGender(siteParticipantResponse.getGender());
                patient.setYearOfBirth(siteParticipantResponse.getYearOfBirth());
                patient.setLanguages(siteParticipantResponse.getLanguages());
                patient.setParticipationId(this.participationId);
                presenter.storeConsent(getContext(), new File(audioFileLocation), siteName, studyName, patient);

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 100 comes from the request made in onStart and 101 from the checkbox. Only the checkbox path
        // asks the presenter to set consent true on a grant. Other codes are ignored.
        switch (requestCode) {
            case 100:
                handlePermissionResult(grantResults, false);
                break;
            case 101:
                handlePermissionResult(grantResults, true);
                break;
        }
    }

    /**
     * Accepts only a single granted result. An empty array, as returned when the request is
     * interrupted, or a denial shows the permission error and leaves consent untouched.
     */
    private void handlePermissionResult(int[] grantResults, boolean updateConsentWithPermissions) {
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            presenter.updateConsent(updateConsentWithPermissions);
        } else {
            showError(R.string.please_grant_permission_about_text);
        }
    }

    /**
     * Replaces the container's fragment and puts this one on the back stack, so pressing back
     * returns to the consent screen.
     */
    private void openVerbalPatientDetails(String  audioFileLocation) {
        androidx.fragment.app.FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        PatientDetailsFragment patientDetailsFragment = PatientDetailsFragment.newInstance(this.studyId,
                this.siteId, audioFileLocation, "Verbal", this.siteName, this.identifier, patientId);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, patientDetailsFragment);
        transaction.addToBackStack((String) null);
        transaction.commit();
    }

    /**
     * Reached from request code 5. It dereferences siteParticipantResponse, so that argument must
     * have been supplied. It passes both the response and its identifier to the details screen,
     * with the "Verbal" mode string.
     */
    public void openPatientDetails(String audioFileLocation) {
        androidx.fragment.app.FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        PatientDetailsFragment patientDetailsFragment = PatientDetailsFragment.newInstance(this.studyId,
                this.siteId, audioFileLocation, "Verbal", this.siteName, siteParticipantResponse.getIdentifier(),
                siteParticipantResponse);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, patientDetailsFragment);
        transaction.addToBackStack((String) null);
        transaction.commit();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws ClassCastException unless the host Context implements ConsentNavigationListener.
        listener = (ConsentNavigationListener) context;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments() must be non-null here, which holds when the fragment comes from a
        // newInstance overload. Missing keys give null strings and false for userExistsInCognito.
        Bundle args = getArguments();
        ArrayList<ConsentSection> consentSections = args.getParcelableArrayList("extra_consent_sections");
        siteId = args.getString("selectedSiteId");
        studyId = args.getString("selectedStudyId");
        participationId = args.getString("participationId");
        latestVersionId = args.getString("latestVersionId");
        siteName = args.getString("selectedSiteName");
        studyName = args.getString("selectedStudyName");
        identifier = args.getString("identifier");
        patientId = args.getString("patientId");
        userExistsInCognito = args.getBoolean("userExistsInCognito");
        siteParticipantResponse = args.getParcelable("siteParticipantForIdentifierResponse");
        gender = args.getString(genderKey);
        yearOfBirth = args.getString(birthYearKey);
        // The sections go to the presenter before the saved checkbox state is restored below.
        presenter.showSections(consentSections);

        // Restores the value that onSaveInstanceState stored; on a fresh start the presenter keeps
        // its own initial state.
        if (savedInstanceState != null) {
            presenter.setConsentChecked(savedInstanceState.getBoolean("consentAcknowledged", false));
        }

        // Runs on every layout pass until isVisible() returns true, then removes itself.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                if (isVisible()) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

    }

    /**
     * Opens the signature screen for a known patient and puts this fragment on the back stack.
     */
    @Override
    public void showPatientDetails(String patientId, String siteName,
                                   String identifier, String studyId, String siteId, String patientIdVerbal) {
        androidx.fragment.app.FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        DigitalSignatureFragment digitalSignatureFragment = DigitalSignatureFragment.newInstance(patientId, siteName,
                identifier, studyId, siteId, patientIdVerbal);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, digitalSignatureFragment);
        transaction.addToBackStack((String) null);
        transaction.commit();
    }

    /**
     * Unlike the other navigations, this one replaces the container without addToBackStack and
     * tags the new fragment with its class name, so pressing back does not return here.
     */
    @Override
    public void navigateToConfirmation(String siteId, String studyId, boolean userExistsInCognito, SiteParticipantForIdentifierResponse siteParticipantForIdentifierResponse) {
        androidx.fragment.app.FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        if (fragmentManager.findFragmentById(R.id.container) instanceof DigitalSignatureFragment) {
            fragmentManager.getFragments().remove(DigitalSignatureFragment.class.getName());
        }
        DigitalSignatureFragment digitalSignatureFragment = DigitalSignatureFragment.newInstance(siteId,
                studyId, userExistsInCognito, siteParticipantForIdentifierResponse);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, digitalSignatureFragment, DigitalSignatureFragment.class.getName());
        transaction.commit();
    }

    /**
     * Shows the signature screen with the selected study name and puts this fragment on the back
     * stack.
     */
    @Override
    public void navigateToConfirmationWithStudy(String siteId, String studyId, boolean userExistsInCognito,
                                                String selectedStudyName, SiteParticipantForIdentifierResponse siteParticipantForIdentifierResponse) {
        androidx.fragment.app.FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        DigitalSignatureFragment digitalSignatureFragment = DigitalSignatureFragment.newInstance(siteId, studyId,
                userExistsInCognito, selectedStudyName, siteParticipantResponse);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, digitalSignatureFragment);
        transaction.addToBackStack((String) null);
        transaction.commit();
    }

    @Override
    public void onChanged(boolean loading) {
        // The loading indicator is shown while loading is true and removed from the layout (GONE)
        // otherwise.
        loadingAnimation.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public boolean hasPermissions(Context context, String... permissions) {
        // Below API 23 there are no runtime permissions, so the check is skipped and true is
        // returned. A null context or a null array also gives true; otherwise the first ungranted
        // entry returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onPatientSaved() {
        // This goes through the startActivity override below. The home screen is therefore started
        // for result with the code derived from the arguments, or not started at all when none of
        // the conditions there holds.
        Intent intent = HomeActivity.newIntent(getContext(), 1);
        startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent) {
        // Every startActivity call on this fragment becomes startActivityForResult, with a code
        // chosen by priority: userExistsInCognito gives 5, a non-null response gives 4, a
        // participationId gives 3, and site and study ids together give 1. If none of these holds,
        // the intent is dropped without notice. Example: the response overload with the flag false
        // and a non-null response gives code 4.
        int requestCode;

        if (userExistsInCognito) {
            requestCode = 5;
        } else if (siteParticipantResponse != null) {
            requestCode = 4;
        } else if (participationId != null) {
            requestCode = 3;
        } else if (siteId != null && studyId != null) {
            requestCode = 1;
        } else {
            return;
        }

        startActivityForResult(intent, requestCode);
    }

    @Override
    public void showExistingPatientPrompt() {
        // Signature screen for an existing patient, using the site, study, site name, identifier
        // and patient id taken from the arguments.
        androidx.fragment.app.FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        DigitalSignatureFragment digitalSignatureFragment = DigitalSignatureFragment.newInstance(siteId,
                studyId, siteName, identifier, patientId);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, digitalSignatureFragment);
        transaction.addToBackStack((String) null);
        transaction.commit();
    }

    @OnClick
    public void onBackButtonPress() {
        requireActivity().onBackPressed();
    }

    @OnClick
    public void consentCheckboxClicked() {
        // Without the permission, the presenter is told consent is false and a request with code
        // 101 is made. A grant then sets consent true in handlePermissionResult, while a denial
        // leaves it false.
        if (hasAllPermissions()) {
            presenter.updateConsent(consentCheckbox.isChecked());
        } else {
            presenter.updateConsent(false);
            requestAudioPermissions(101);
        }
    }

    @Override
    public void showConsentSections(ArrayList<ConsentSection> consentSections) {
        // One row is inflated per section and appended to the container. Existing children are not
        // removed, so a second call adds a second set.
        for (ConsentSection section : consentSections) {
            final View view = getLayoutInflater().inflate(R.layout.item_consent_section, null);
            // The row is inflated with a null parent, so its layout params are set here: full
            // width, wrapped height and a top margin of panel_margin_top.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, (int) getResources().getDimension(R.dimen.panel_margin_top), 0, 0);
            view.setLayoutParams(params);

            TextView title = (TextView) view.findViewById(R.id.consent_title);
            TextView excerpt = view.findViewById(R.id.consent_excerpt);

            title.setText(section.getSectionTitle());
            excerpt.setText(section.getExcerpt());

            // Each lambda captures its own section, so every learn-more link opens the section of
            // its own row.
            view.findViewById(R.id.research_learn_more).setOnClickListener(view1 -> presenter.showSection(section));

            consentSectionContainer.addView(view);
        }
    }

    @Override
    public void setButtonsEnabled(boolean checked) {
        // The presenter drives the checkbox state this way and reports it back through
        // getConsentChecked when the state is saved.
        consentCheckbox.setChecked(checked);
    }

    @OnClick
    public void voiceConfirmationButtonClicked() {
        presenter.openVoiceRecording();
    }

    @OnClick
    public void digitalSignatureButtonClicked() {
        // Passes every identifier, flag and demographic value taken from the arguments to the
        // presenter's routeAfterConsent.
        presenter.routeAfterConsent(siteId, studyId, patientId, participationId,
                this.latestVersionId, this.userExistsInCognito, this.siteParticipantResponse,
                this.gender, this.yearOfBirth);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key that onViewCreated reads back, where false is the default.
        outState.putBoolean("consentAcknowledged", presenter.getConsentChecked());
    }

    @Override
    public void setLoading(boolean loading) {
        buttonNavLayoutVoiceConfirmation.setEnabled(loading);
        buttonNavLayoutDigitalSignature.setEnabled(loading);
    }

    @Override
    public void promptConsentUpdate() {
        // Opens the dialog screen directly with startActivityForResult and code 102, which
        // bypasses the routing in startActivity. overridePendingTransition(0, 0) removes the
        // switch animation.
        DialogComponent dialogComponent = new DialogComponent();
        dialogComponent.setButtonText(this.getString(R.string.common_ok));
        dialogComponent.setButtonVisible(true);
        dialogComponent.setTextViewVisible(false);
        dialogComponent.setImageId(R.drawable.ic_alert_dialog);
        dialogComponent.setMessageText(this.getString(R.string.alert_new_consent_agreement));
        Intent intent = DialogActivity.createIntent(getContext(), dialogComponent);
        startActivityForResult(intent, 102);
        requireActivity().overridePendingTransition(0, 0);
    }


    public void requestAudioPermissions(int requestCode) {
        // Requests the whole array once for each missing entry, which is at most one request with
        // the current single permission. When everything is already granted, no request is made
        // and onRequestPermissionsResult is not called.
        for (String permission : permissions) {
            if (!hasPermissions(requireActivity(), permission)) {
                requestPermissions(permissions, requestCode);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so a denied permission is asked for again each time the screen
        // returns; the result arrives with code 100.
        requestAudioPermissions(100);
    }
}
