/*
 * Collects a participant's email address or mobile number on a technician screen and moves the
 * flow on by replacing the activity's R.id.container fragment. Each edit sends the trimmed text to
 * the presenter, a PatientRegistrationPresenter built in createPresenter. The view methods
 * implemented here do the screen side: showConsentStep and hideLoading switch between email and
 * mobile mode, and showPage, showProgress, showConfirmDialog and showNextStep set field errors and
 * the OK button. The remaining show methods open the next fragment, dialog or activity. OK first
 * opens DialogActivity with confirmationText and continues to presenter.onParticipantFound only on
 * RESULT_OK; Skip goes straight to onParticipantFoundWithConsent.
 */
package io.intrepid.sonde.screens.technician;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.chart.CountryCodeAdapter;
import io.intrepid.sonde.base.BaseSondeFragment;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.base.Validatable;
import io.intrepid.sonde.models.ConsentSection;
import io.intrepid.sonde.models.CountryInfo;
import io.intrepid.sonde.models.SiteParticipantForIdentifierResponse;
import io.intrepid.sonde.nova_athena.models.DialogComponent;
import io.intrepid.sonde.nova_athena.screens.alertdialog.DialogActivity;
import io.intrepid.sonde.screens.home.HomeActivity;
import io.intrepid.sonde.screens.technician.consent.TechnicianConsentFragment;
import io.intrepid.sonde.screens.technician.dialogs.ConfirmationDialogFragment;
import io.intrepid.sonde.util.PhoneUtils;
import io.intrepid.sonde.util.ViewUtils;
import io.sonde.R;

import java.util.ArrayList;

public class CheckEmailOrPhoneFragment extends BaseSondeFragment<ConfirmParticipantContract>
        implements ParticipantIdentifierView, Validatable {

    /**
     * Argument keys written by newInstance and read back in onViewCreated.
     */
    private static final String KEY_SITE_ID = "siteId";
    private static final String KEY_STUDY_ID = "studyId";
    private static final String KEY_SITE_NAME = "siteName";
    private static final String KEY_STUDY_NAME = "studyName";
    private static final String SHOW_PATIENT_ID_DIRECTLY = "showPatientIdScreenDirectly";
    /**
     * Tags the confirmation DialogActivity launch so onActivityResult continues only for that
     * result.
     */
    private static final int REQUEST_CODE = 1;
    @BindView
    Spinner countryCodeSpinner;
    @BindView
    EditText emailInput;
    @BindView
    RadioButton emailRadioButton;
    @BindView
    TextInputLayout inputLayoutEmail;
    @BindView
    TextInputLayout inputLayoutMobileNumber;
    @BindView
    FrameLayout loadingAnimation;
    @BindView
    EditText mobileNumberInput;
    @BindView
    RadioButton mobileNumberRadioButton;
    @BindView
    Button okButton;
    @BindView
    RadioGroup radioGroup;
    @BindView
    protected RelativeLayout rootLayout;
    @BindView
    Button skipButton;
    /**
     * When true, onViewCreated asks the presenter to continue at once without identifier entry,
     * and the flag is forwarded to PatientIDFragment.
     */
    private boolean showPatientIdDirectly;
    /**
     * Stays 0, like the other argument fields keep their defaults, when the fragment has no
     * arguments.
     */
    private long siteId;
    private String siteName;
    private String studyName;
    private String studyId;
    private CountryCodeAdapter countryCodeAdapter;
    /**
     * Wording for the OK confirmation dialog. It is empty until onViewCreated sets the email text,
     * then switched between email and phone text as the input mode changes.
     */
    private String confirmationText = "";

    /**
     * siteId is a boxed Long that putLong unboxes, so a null siteId throws NullPointerException
     * here.
     */
    public static CheckEmailOrPhoneFragment newInstance(Long siteId, String studyId, String siteName, String studyName, boolean startFromPatientIdScreenDirectly) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_SITE_ID, siteId);
        bundle.putString(KEY_STUDY_ID, studyId);
        bundle.putString(KEY_SITE_NAME, siteName);
        bundle.putString(KEY_STUDY_NAME, studyName);
        bundle.putBoolean(SHOW_PATIENT_ID_DIRECTLY, startFromPatientIdScreenDirectly);
        final CheckEmailOrPhoneFragment fragment = new CheckEmailOrPhoneFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Switches to email mode. It shows only the email field, hides the phone field and country
     * spinner, clears the email text and error, disables OK until the input is accepted again and
     * loads the email confirmation wording.
     */
    @Override
    public void showConsentStep() {
        inputLayoutEmail.requestFocus();
        inputLayoutMobileNumber.setVisibility(View.GONE);
        inputLayoutEmail.setVisibility(View.VISIBLE);
        countryCodeSpinner.setVisibility(View.GONE);
        emailInput.setText(null);
        inputLayoutEmail.setError(null);
        okButton.setEnabled(false);
        confirmationText = getContext().getString(R.string.email_confirmation_text);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_check_email_or_phone;
    }

    /**
     * Fills the spinner from PhoneUtils.getCountryList and preselects the device country's dialing
     * code. When toDialingCode gives null, the spinner keeps the adapter's default selection. Each
     * call builds a fresh adapter.
     */
    public void populateCountryCodes() {
        ArrayList<CountryInfo> countries = PhoneUtils.getCountryList();

        countryCodeAdapter = new CountryCodeAdapter(getContext(), countries);
        countryCodeSpinner.setAdapter(countryCodeAdapter);

        // Set the user's phone number country code in the spinner.
        String codeString = PhoneUtils.toDialingCode(PhoneUtils.getDeviceCountryCode(SondeApplication.getInstance().getApplicationContext()));
        if (codeString != null) {
            int countryCode = PhoneUtils.indexOfCountryCode(countries, codeString);
            countryCodeSpinner.setSelection(countryCode);
        }
    }

    @Override
    public ConfirmParticipantContract createPresenter(PresenterDependencies dependencies) {
        return new PatientRegistrationPresenter(this, dependencies);
    }

    @Override
    public void showStepError(int message) {
        // The message is a string resource id; ViewUtils colours the snackbar text with error_bg,
        // and the snackbar is anchored to rootLayout.
        Snackbar snackbar = Snackbar.make(rootLayout, message, Snackbar.LENGTH_SHORT);
        ViewUtils.setSnackbarTextColor(snackbar, R.color.error_bg);
        snackbar.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //Proceeding to the next step based on the confirmation dialog
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Site and study come from this fragment's arguments, not from the dialog's result
            // data, which is not read.
            presenter.onParticipantFound(siteId, studyId, siteName, studyName);
        }
    }

    @Override
    public void showParticipantDetails(int type, Long siteId, String identifier, String userPatientId, String studyId, String siteName, String genderCode,
                                       String yearOfBirth, boolean firstConsent, SiteParticipantForIdentifierResponse participantsResponse) {
        // Any earlier fragment tagged "dialog" is removed in the same transaction that shows the
        // new one, so only one confirmation dialog under that tag is shown; addToBackStack lets
        // Back dismiss it.
        final FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        Fragment prevDialogFragment = getFragmentManager().findFragmentByTag("dialog");
        if (prevDialogFragment != null) {
            fragmentTransaction.remove(prevDialogFragment);
        }
        fragmentTransaction.addToBackStack(null);
        // studyName is not a parameter of this method, so the field read from the arguments is
        // passed; the presenter becomes the dialog's listener.
        ConfirmationDialogFragment settingsFragment = ConfirmationDialogFragment.newInstance(type, siteId, identifier, yearOfBirth, studyId, userPatientId, studyName,
                siteName, genderCode, firstConsent, participantsResponse);
        settingsFragment.setListener(presenter);
        settingsFragment.show(fragmentTransaction, "dialog");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If getArguments is null, the site and study fields keep 0 and null and no early
        // continuation happens.
        final Bundle arguments = getArguments();
        if (arguments != null) {
            siteId = arguments.getLong(KEY_SITE_ID);
            studyId = arguments.getString(KEY_STUDY_ID);
            siteName = arguments.getString(KEY_SITE_NAME);
            studyName = arguments.getString(KEY_STUDY_NAME);
            showPatientIdDirectly = arguments.getBoolean(SHOW_PATIENT_ID_DIRECTLY, false);
            // Goes straight on to the patient-ID path with the argument values, before anything is
            // typed.
            if (showPatientIdDirectly) {
                presenter.onParticipantFoundWithConsent(siteId, studyId, siteName, studyName, showPatientIdDirectly);
            }
        }
        // Email wording is the starting confirmation text, whatever the arguments hold.
        confirmationText = getContext().getString(R.string.email_confirmation_text);
    }

    @Override
    public void showParticipantSummary(Long siteId, String studyId, String siteName, String studyName) {
        // Replaces the container with a new PatientIDFragment tagged with its class name; without
        // addToBackStack, Back does not return to this form.
        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.container);
        if (fragment instanceof PatientIDFragment) {
            fragmentManager.getFragments().remove(PatientIDFragment.class.getName());
        }
        fragment = PatientIDFragment.newInstance(siteId, studyId, siteName, studyName, showPatientIdDirectly);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //PatientIdFragment
        transaction.replace(R.id.container, fragment, PatientIDFragment.class.getName());
        transaction.commit();
    }

    @Override
    public void showIdentifierResult(String result, String address, String personIdentifier, String personDob) {
        PatientDetailsFragment fragment;
        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        // String.valueOf turns a null address into the text "null"; this replacement goes on the
        // back stack, so Back returns here.
        fragment = PatientDetailsFragment.newInstance(result, String.valueOf(address), null, null, personIdentifier, personDob, "");
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void showParticipantResult(String studyId, String siteId, String personUuid, String personIdentifier, SiteParticipantForIdentifierResponse
            siteParticipantForIdentifierResponse) {
        PatientDetailsFragment fragment;
        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        // siteId here is the String parameter, not the long field from the arguments.
        fragment = PatientDetailsFragment.newInstance(studyId, siteId, null, null, personUuid, personIdentifier, siteParticipantForIdentifierResponse);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void showConsentSections(ArrayList<ConsentSection> consentSections, SiteParticipantForIdentifierResponse participantsResponse, String consentType) {
        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        // The consent fragment gets this fragment's siteId as text plus studyId, siteName and
        // studyName from the arguments, with the given consent type.
        TechnicianConsentFragment fragment = TechnicianConsentFragment.newInstance(consentSections, false, participantsResponse, String.valueOf(siteId), studyId, siteName, studyName, consentType);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void showConsentForm(ArrayList<ConsentSection> consentSections, boolean signatureRequired, SiteParticipantForIdentifierResponse
            responseCode) {

        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.container);
        if (fragment instanceof TechnicianConsentFragment) {
            fragmentManager.getFragments().remove(TechnicianConsentFragment.class.getName());
        }
        // signatureRequired is passed through with a null consent type; like
        // showParticipantSummary it commits without a back stack entry.
        fragment = TechnicianConsentFragment.newInstance(consentSections, signatureRequired, responseCode, String.valueOf(siteId), studyId
                , siteName, studyName, null);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, fragment, TechnicianConsentFragment.class.getName());
        transaction.commit();
    }

    @Override
    public void onChanged(boolean loading) {
        // GONE rather than INVISIBLE, so the hidden animation takes no layout space.
        loadingAnimation.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoading() {
        // Leaves this flow by starting HomeActivity, passing 1 to its newIntent factory; this
        // fragment itself is not finished here.
        startActivity(HomeActivity.newIntent(getContext(), 1));
    }

    @Override
    public void showConsentList(ArrayList<ConsentSection> consentSections) {
        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        Fragment fragment = null;
        // A non-empty email takes priority and is sent lowercased in the default locale. Otherwise
        // a non-empty mobile number is sent prefixed with the selected country code from
        // getIdentifier. When both are empty, the consent fragment gets no identifier.
        if (!TextUtils.isEmpty(emailInput.getText())) {
            // Email based registration search
            fragment = TechnicianConsentFragment.newInstance(consentSections, "default", String.valueOf(siteId), studyId, siteName,
                    emailInput.getText().toString().toLowerCase());
        } else {
            if (TextUtils.isEmpty(mobileNumberInput.getText())) {
                fragment = TechnicianConsentFragment.newInstance(consentSections, "default", String.valueOf(siteId), studyId, siteName);
            } else {
                // Mobile number based registration search
                fragment = TechnicianConsentFragment.newInstance(consentSections, "default", String.valueOf(siteId), studyId, siteName,
                        getIdentifier() + mobileNumberInput.getText().toString());
            }
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void showMessage(String message) {
        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        // Reuses PatientDetailsFragment to display the message, with study, site and site name
        // taken from this fragment's fields; added to the back stack.
        PatientDetailsFragment fragment = PatientDetailsFragment.newInstance(studyId, String.valueOf(siteId), null, null, siteName, null, message);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void hideLoading() {
        // Switches to mobile mode: the same steps as showConsentStep applied to the phone field,
        // and it also shows the country spinner and repopulates the country codes.
        inputLayoutMobileNumber.requestFocus();
        inputLayoutEmail.setVisibility(View.GONE);
        inputLayoutMobileNumber.setVisibility(View.VISIBLE);
        countryCodeSpinner.setVisibility(View.VISIBLE);
        mobileNumberInput.setText(null);
        inputLayoutMobileNumber.setError(null);
        okButton.setEnabled(false);
        confirmationText = getContext().getString(R.string.phone_confirmation_text);
        populateCountryCodes();
    }

    @Override
    public Context getApplicationContext() {
        return getContext();
    }

    @Override
    public void showSignatureSections(ArrayList<ConsentSection> consentSections) {
        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        // The sections go in as the second argument, after a null, unlike the other
        // TechnicianConsentFragment calls here.
        Fragment fragment = TechnicianConsentFragment.newInstance(null, consentSections, "default", String.valueOf(siteId), studyId, siteName);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public void showProgress(int messageId) {
        // An id of 0 clears the mobile number error; any other id is looked up and shown under
        // that field.
        String message = messageId == 0 ? null : getResources().getString(messageId);
        inputLayoutMobileNumber.setError(message);
    }

    @Override
    public void showPage(int page) {
        // Same rule as showProgress, applied to the email field: 0 clears, any other id shows that
        // string.
        String email = page == 0 ? null : getResources().getString(page);
        inputLayoutEmail.setError(email);
    }

    //Event from Views and Callbacks
    @OnClick
    public void onBackButtonPress() {
        // Hands Back to the activity, so the fragment back stack decides what appears next.
        requireActivity().onBackPressed();
    }

    @OnTextChanged
    protected void onEmailChanged() {
        // Trimmed before it reaches the presenter, while showConsentList later reads the untrimmed
        // field text.
        presenter.showIdentifierError(emailInput.getText().toString().trim());
    }

    @OnTextChanged
    protected void onMobileChanged() {
        // Mobile digits are trimmed the same way; the country code is added only in
        // showConsentList.
        presenter.showIdentifierMessage(mobileNumberInput.getText().toString().trim());
    }

    @OnClick
    public void onOkButtonClicked() {
        // Dialog content: an OK button, a text view titled with the cancel string, the alert icon
        // and the current confirmationText.
        DialogComponent dialogComponent = new DialogComponent();
        dialogComponent.setButtonVisible(true);
        dialogComponent.setButtonText(getString(R.string.common_ok));
        dialogComponent.setTextViewVisible(true);
        dialogComponent.setTextViewTitle(getString(R.string.cancel));
        dialogComponent.setImageId(R.drawable.ic_alert_dialog);
        dialogComponent.setMessageText(confirmationText);
        // Started for result so onActivityResult can continue on RESULT_OK;
        // overridePendingTransition(0, 0) turns off the activity switch animation.
        startActivityForResult(DialogActivity.createIntent(getContext(), dialogComponent), REQUEST_CODE);
        requireActivity().overridePendingTransition(0, 0);
    }

    @OnClick
    public void onSkipButtonClicked() {
        // Skips the confirmation dialog and takes the same presenter path onViewCreated uses when
        // showPatientIdDirectly is set.
        presenter.onParticipantFoundWithConsent(siteId, studyId, siteName, studyName, showPatientIdDirectly);
    }

    @OnCheckedChanged
    protected void onUserInformationChecked(CompoundButton view, boolean isChecked) {
        // Only the newly checked button acts; unchecked events do nothing.
        if (isChecked) {
            EditText editText = null;
            int id = view.getId();
            int event = -1;
            // Checking mobile empties the email field and checking email empties the mobile field,
            // so the identifier of the mode left behind is cleared. The checked button's id then
            // goes to the presenter. Any other id returns before editText is used.
            if (id == R.id.mobile_number_radio_button) {
                editText = emailInput;
                event = R.id.mobile_number_radio_button;
            } else if (id == R.id.email_radio_button) {
                editText = mobileNumberInput;
                event = R.id.email_radio_button;
            } else {
                return;
            }
            editText.setText("");
            presenter.showStudyStep(event);
        }
    }

    @Override
    public void showConfirmDialog() {
        // Clears both field errors and enables OK with the ripple background; showNextStep
        // reverses the button part.
        inputLayoutMobileNumber.setError(null);
        inputLayoutEmail.setError(null);
        okButton.setEnabled(true);
        okButton.setBackgroundResource(R.drawable.ripple_effect);
    }

    @Override
    public void showNextStep() {
        okButton.setEnabled(false);
        okButton.setBackgroundResource(R.drawable.drawable_disable_button);
    }

    @Override
    public String getIdentifier() {
        // Needs populateCountryCodes to have run: with no selection, getSelectedItem returns null
        // and getCode throws NullPointerException.
        return ((CountryInfo) countryCodeSpinner.getSelectedItem()).getCode();
    }
}
