/*
 * Collects a participant's details for a technician (patient id, name, languages, token, gender
 * and year of birth) and passes them to a presenter for checking and confirmation. onViewCreated
 * reads the fragment arguments into fields, sets up both spinners and then asks the presenter to
 * show details. The presenter calls back through the PatientConfirmationView methods to set or
 * clear field errors, toggle the submit button, list tokens or open the confirmation dialog. Edits
 * and clicks wired by the binding class are forwarded to the presenter. The submit handler stores
 * the entered values in fields that showConfirmationDialog later reads.
 */
package io.intrepid.sonde.screens.technician;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemSelected;
import butterknife.OnTextChanged;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import e.b.a.b;
import e.b.a.c_2;

import io.intrepid.sonde.base.BaseFragment2;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.base.Validatable;
import io.intrepid.sonde.util.DateUtils2;
import io.intrepid.sonde.util.ViewUtils;
import io.intrepid.sonde.models.SiteParticipantForIdentifierResponse;
import io.intrepid.sonde.nova_athena.models.token.TechnicianToken;
import io.intrepid.sonde.screens.home.HomeActivity;
import io.intrepid.sonde.screens.technician.dialogs.PatientDetailConfirmationDialog;
import io.sonde.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The presenter is built in createPresenter with this fragment as its view, so every presenter
 * callback below lands on this instance.
 */
public class PatientDetailsFragment extends BaseFragment2<PatientConfirmationPresenterContract>
        implements PatientConfirmationView, Validatable {

    @BindView(R.id.patient_id_input)
    EditText patientIdEditText;

    @BindView(R.id.loading_animation)
    FrameLayout loadingAnimation;

    @BindView(R.id.nav_layout)
    Button submit;

    @BindView(R.id.patient_name_input)
    EditText patient_name_edit_text;

    @BindView(R.id.user_name_input)
    EditText user_name_edit_text;

    @BindView(R.id.input_layout_user_name)
    TextInputLayout input_layout_user_name;

    @BindView(R.id.input_layout_patient_name)
    TextInputLayout input_layout_patient_name;

    @BindView(R.id.input_layout_patient_id)
    TextInputLayout input_layout_patient_id;

    @BindView(R.id.site_name_input)
    EditText siteNameEditText;

    @BindView(R.id.study_name_input)
    EditText studyNameEditText;

    @BindView(R.id.input_layout_tokens)
    TextInputLayout inputLayoutTokens;

    @BindView(R.id.token_input)
    EditText tokenInput;

    @BindView(R.id.language_input_layout)
    TextInputLayout language_input_layout;

    @BindView(R.id.language_input)
    EditText languageInput;

    @BindView(R.id.gender_layout)
    LinearLayout genderLayout;

    @BindView(R.id.dob_layout)
    LinearLayout yearOfBirthLayout;

    @BindView(R.id.gender_spinner)
    Spinner gender;

    @BindView(R.id.year_of_birth_spinner)
    Spinner yearOfBirthSpinner;

    /**
     * Keeps the most recently shown confirmation dialog; each submit that reaches
     * showConfirmationDialog replaces it.
     */
    private PatientDetailConfirmationDialog confirmationDialog;
    /**
     * siteId, studyId, patientSignature, consentType, siteName and identifier come from the
     * arguments; patientName, genderValue, yearOfBirth and languages are filled on submit; tokenId
     * is set only by the token picker and stays null until a token is chosen.
     */
    private String patientName, genderValue, patientId, languages, siteId, studyId,
            patientSignature, consentType, siteName, identifier, tokenId, yearOfBirth;

    /**
     * Spinner position used both as the default selection and as the position restored when an
     * under-18 year is picked.
     */
    private int yearOfBirthIndex;

    /**
     * Survives between openings of the language dialog so earlier choices come back pre-checked.
     */
    private ArrayList<String> selectedLanguages = new ArrayList<>();

    /**
     * Non-null means an existing participant was passed in; it controls field visibility and the
     * last flag handed to the confirmation dialog.
     */
    private SiteParticipantForIdentifierResponse siteParticipantResponse = null;

    /**
     * Returns a spinner position, not a year: for a current year Y the result is Y - 2001 - 18,
     * i.e. Y - 2019.
     */
    private int getMaxBirthYear() {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int maxBirthYear = currentYear - 2001 - 18;
        return maxBirthYear;
    }

    /**
     * startYear is the current year minus 18, and the list is reversed so that position 0 holds
     * the last element of the built list.
     */
    private Integer[] getYearOfBirthOptions() {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int startYear = currentYear - 18;
        List<Integer> yearsList = c_2.a(1900, startYear).b().a(b.b());
        Integer[] years = yearsList.toArray(new Integer[0]);
        Integer[] yearsInReverseOrder = new Integer[years.length];
        // i walks down from the end while j walks up from 0, so {1900, 1901, 1902} becomes {1902,
        // 1901, 1900}.
        for (int i = years.length - 1, j = 0; i >= 0; i--, j++) {
            yearsInReverseOrder[j] = years[i];
        }
        return yearsInReverseOrder;
    }

    /**
     * Multi-choice dialog over R.array.language_array, with boxes pre-checked from
     * selectedLanguages.
     */
    protected void showLanguageDialog() {

        final String[] languageArray = getResources().getStringArray(R.array.language_array);
        boolean[] checkedList = new boolean[languageArray.length];
        for (int i = 0; i < languageArray.length; i++) {
            String currentLanguage = languageArray[i];
            checkedList[i] = selectedLanguages.contains(currentLanguage);
        }
        // selectedLanguages is edited as each box toggles, not when OK is pressed; the contains
        // check keeps an uncheck from removing something that was never added.
        final DialogInterface.OnMultiChoiceClickListener languageMultiListener = (dialog, which, isChecked) -> {
            if (isChecked) {
                // If the user checked the item, add it to the selected items
                selectedLanguages.add(languageArray[which]);
            } else if (selectedLanguages.contains(languageArray[which])) {
                // Else, if the item is already in the array, remove it
                selectedLanguages.remove(languageArray[which]);
            }
            // Refreshing on every toggle keeps languageInput in step with the list; each refresh
            // fires onLanguageChanged, which sends the new text to the presenter.
            updateLanguageInput();
        };
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.select_language_prompt));
        builder.setMultiChoiceItems(languageArray, checkedList, languageMultiListener);
        // OK only validates; an out-of-range selection stays in selectedLanguages and just raises
        // a snackbar.
        builder.setPositiveButton(getString(android.R.string.ok), (dialog, which) -> validateLanguages());
        // Cancel closes the dialog, but the toggles already written to selectedLanguages remain.
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel());
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Accepts one or two languages. For example, three selected gives
     * error_max_2_languages_can_be_selected and none gives error_select_at_least_1_language, each
     * shown as a short snackbar.
     */
    private void validateLanguages() {
        int errorMessage = 0;
        if (selectedLanguages.size() == 0) {
            errorMessage = R.string.error_select_at_least_1_language;
        } else if (selectedLanguages.size() > 2) {
            errorMessage = R.string.error_max_2_languages_can_be_selected;
        } else {
            updateLanguageInput();
            return;
        }
        showErrorRes(errorMessage);
    }

    /**
     * Setting the text fires the language text watcher, so the presenter sees every change.
     */
    protected void updateLanguageInput() {
        StringBuilder languageText = joinLanguages(selectedLanguages);
        languageInput.setText(languageText);
    }

    /**
     * The gender entries come from R.array.gender_types; on submit the selected item is read back
     * as its display text.
     */
    private void setupGenderSpinner() {
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(requireActivity(), android.R.layout.simple_spinner_item,
                        getResources().getStringArray(R.array.gender_types));

        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        gender.setAdapter(adapter);
    }

    /**
     * yearOfBirthIndex must be assigned before setSelection, because spinnerItemSelected reads it
     * to undo an under-18 choice.
     */
    private void setupYearOfBirthSpinner() {
        Integer[] yearOfBirthOptions = getYearOfBirthOptions();
        yearOfBirthIndex = getMaxBirthYear();
        ArrayAdapter<Integer> adapter =
                new ArrayAdapter<>(requireActivity(), android.R.layout.simple_spinner_item, yearOfBirthOptions);
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        yearOfBirthSpinner.setAdapter(adapter);
        yearOfBirthSpinner.setSelection(yearOfBirthIndex);
    }

    /**
     * Used for an existing participant. No "patientId" key is stored, so onViewCreated reads
     * patientId as null.
     */
    public static PatientDetailsFragment newInstance(String studyId, String siteId, String patientSignature,
                                                     String consentType, String siteName, String identifier,
                                                     SiteParticipantForIdentifierResponse siteParticipantForIdentifierResponse) {
        Bundle arguments = new Bundle();
        arguments.putString("selectedSiteId", siteId);
        arguments.putString("selectedStudyId", studyId);
        arguments.putString("patientSignature", patientSignature);
        arguments.putString("consentType", consentType);
        arguments.putString("selectedSiteName", siteName);
        arguments.putString("identifier", identifier);
        arguments.putParcelable("siteParticipantForIdentifierResponse", siteParticipantForIdentifierResponse);
        PatientDetailsFragment patientDetailsFragment = new PatientDetailsFragment();
        patientDetailsFragment.setArguments(arguments);
        return patientDetailsFragment;
    }


    /**
     * Used when only a patient id is known. No participant response is stored, so onViewCreated
     * gets null for it.
     */
    public static PatientDetailsFragment newInstance(String studyId, String siteId, String patientSignature, String consentType, String siteName, String identifier, String patientId) {
        Bundle arguments = new Bundle();
        arguments.putString("selectedSiteId", siteId);
        arguments.putString("selectedStudyId", studyId);
        arguments.putString("patientSignature", patientSignature);
        arguments.putString("consentType", consentType);
        arguments.putString("selectedSiteName", siteName);
        arguments.putString("identifier", identifier);
        arguments.putString("patientId", patientId);
        PatientDetailsFragment patientDetailsFragment = new PatientDetailsFragment();
        patientDetailsFragment.setArguments(arguments);
        return patientDetailsFragment;
    }

    /**
     * Only request code 1 is handled; it reopens the technician screen for the same site and study
     * with a null signature.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            openTechnicianActivity(siteId, studyId, null, siteName);
        }
    }

    /**
     * Arguments must be read before the spinners are built and the presenter is called, because
     * the visibility rules and the presenter call depend on them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            siteId = arguments.getString("selectedSiteId");
            studyId = arguments.getString("selectedStudyId");
            patientSignature = arguments.getString("patientSignature");
            consentType = arguments.getString("consentType");
            siteName = arguments.getString("selectedSiteName");
            identifier = arguments.getString("identifier");
            patientId = arguments.getString("patientId");
            siteParticipantResponse = arguments.getParcelable("siteParticipantForIdentifierResponse");
            // An identifier with no participant response is a new entry, so the user name, patient
            // name and token fields are made visible.
            if (identifier != null && siteParticipantResponse == null) {
                input_layout_user_name.setVisibility(View.VISIBLE);
                input_layout_patient_name.setVisibility(View.VISIBLE);
                inputLayoutTokens.setVisibility(View.VISIBLE);
            }

            // Pre-filling fires the patient id text watcher, so the presenter is sent the id
            // immediately.
            if (patientId != null && !patientId.isEmpty()) {
                patientIdEditText.setText(patientId);
            }
        }

        // The listener removes itself on the first layout pass and does nothing else.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        submit.setText(R.string.submit);
        // identifier may be null here if it was not among the arguments.
        user_name_edit_text.setText(identifier);

        setupYearOfBirthSpinner();

        setupGenderSpinner();

        // Passes the response even when it is null and leaves the choice of what to show to the
        // presenter.
        presenter.showPatientDetails(siteParticipantResponse);
    }

    @Override
    public void showPatient(SiteParticipantForIdentifierResponse siteParticipant) {
        inputLayoutTokens.setVisibility(View.VISIBLE);
        yearOfBirthLayout.setVisibility(View.GONE);
        genderLayout.setVisibility(View.GONE);
        // This local list shadows the field, so selectedLanguages is not changed by showing a
        // participant.
        List<String> selectedLanguages = Arrays.asList(siteParticipant.getLanguages());
        StringBuilder languagesText = joinLanguages(selectedLanguages);
        languageInput.setText(languagesText);
        language_input_layout.setVisibility(View.GONE);
        input_layout_user_name.setVisibility(View.GONE);
        input_layout_patient_name.setVisibility(View.GONE);
    }

    /**
     * Joins with commas and turns the final comma into a space. For example, ["English",
     * "Spanish"] gives "English,Spanish,", which becomes "English,Spanish ".
     */
    private StringBuilder joinLanguages(List<String> languagesList) {
        StringBuilder languages = new StringBuilder();
        for (String language : languagesList) {
            languages.append(language + ",");
        }
        // Skipping the replace on an empty list avoids calling lastIndexOf on text with no comma,
        // which would return -1 and make replace throw.
        if (!TextUtils.isEmpty(languages)) {
            int indexOfLastComma = languages.lastIndexOf(",");
            languages.replace(indexOfLastComma, languages.length(), " ");
        }
        return languages;
    }

    @Override
    public void onChanged(boolean isLoading) {
        // The presenter drives this loading indicator through onChanged.
        loadingAnimation.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSuccess() {
        // Opens the home screen once the presenter reports success.
        startActivity(HomeActivity.newIntent(getContext(), 1));
    }

    @OnClick
    public void showPatientConfirmationDialog() {
        patientName = patient_name_edit_text.getText().toString().trim();
        genderValue = gender.getSelectedItem().toString();
        yearOfBirth = yearOfBirthSpinner.getSelectedItem().toString();
        languages = languageInput.getText().toString().trim();
        patientId = patientIdEditText.getText().toString();
        String token = tokenInput.getText().toString();
        presenter.confirmPatient(identifier, patientName, patientId, languages, token);
    }

    /**
     * Finishing the host activity means the back button does not return to this screen.
     */
    public void openTechnicianActivity(String siteId, String studyId, String patientSignature, String siteName) {
        startActivity(TechnicianActivity.createIntentWithSiteAndNames(getContext(), siteId, studyId, patientSignature, siteName));
        requireActivity().finish();
    }

    @Override
    public void showTokens(final ArrayList<TechnicianToken> arrayListFirstLayer) {
        final ArrayAdapter<TechnicianToken> adapterFirstLayer = new ArrayAdapter<>(requireActivity(), android.R.layout.select_dialog_item, arrayListFirstLayer);
        final AlertDialog.Builder builderFirstLayer = new AlertDialog.Builder(getContext());
        builderFirstLayer.setTitle(getString(R.string.select_token));
        builderFirstLayer.setAdapter(adapterFirstLayer, (dialog, which) -> {
            tokenId = adapterFirstLayer.getItem(which).getTokenId();
            // Setting the name fires onTokenChanged, so the presenter receives the token name,
            // while tokenId keeps the id.
            tokenInput.setText(adapterFirstLayer.getItem(which).getTokenName());
        });
        builderFirstLayer.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel());
        AlertDialog alertDialogFirstLayer = builderFirstLayer.create();
        alertDialogFirstLayer.show();
    }

    @Override
    public void showPair(String actual, String confirm) {
        showConfirmationDialog(actual, confirm);
    }

    @Override
    public void showDialog(String siteName, String studyName) {
        siteNameEditText.setText(siteName);
        studyNameEditText.setText(studyName);
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public void showButtonText(int message) {
        setLayoutError(language_input_layout, message);
    }

    @Override
    public void showHint(int message) {
        setLayoutError(input_layout_patient_name, message);
    }

    @Override
    public void showTitle(int message) {
        setLayoutError(inputLayoutTokens, message);
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        submit.setEnabled(isEnabled);
        submit.setClickable(isEnabled);
    }

    @Override
    public void showMessage(int message) {
        setLayoutError(input_layout_patient_id, message);
    }

    @Override
    public PatientConfirmationPresenterContract createPresenter(PresenterDependencies dependencies) {
        return new PatientRegistrationPresenter2(this, dependencies);
    }

    /**
     * An id of 0 clears the error text and turns the error off. Any other id loads that string and
     * turns the error on.
     */
    private void setLayoutError(TextInputLayout layout, int errorMessageId) {
        String errorMessage = (errorMessageId == 0 ? null : getResources().getString(errorMessageId));
        layout.setError(errorMessage);
        layout.setErrorEnabled(errorMessageId != 0);
    }

    /**
     * Builds the confirmation dialog from the fields stored on submit, plus the two strings the
     * presenter supplies.
     */
    private void showConfirmationDialog(String actual, String confirm) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        // Removing any fragment already tagged "dialog" keeps only one confirmation dialog
        // showing.
        Fragment previous = getFragmentManager().findFragmentByTag("dialog");
        if (previous != null) {
            transaction.remove(previous);
        }
        // Adding to the back stack lets back dismiss the dialog and return here.
        transaction.addToBackStack((String) null);

        confirmationDialog = PatientDetailConfirmationDialog.newInstance(
                this.siteId,
                this.studyId,
                patientId,
                genderValue,
                yearOfBirth,
                languages.split(","),
                this.patientSignature,
                this.consentType,
                patientName,
                identifier,
                actual,
                confirm,
                tokenId,
                tokenInput.getText().toString(),
                siteParticipantResponse != null
        );
        confirmationDialog.setListener(presenter);
        confirmationDialog.setListener(presenter);
        // Showing with the transaction commits the remove, the back-stack entry and the add
        // together.
        confirmationDialog.show(transaction, "dialog");
    }

    @Override
    public void showSubtitle(int message) {
        snackbar = Snackbar.make(patientIdEditText.getRootView().getRootView(), message, Snackbar.LENGTH_INDEFINITE);
        snackbar.setActionTextColor(ContextCompat.getColor(requireActivity(), R.color.white));
        View snackbarView = snackbar.getView();
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setMaxLines(5);
        snackbar.setAction(getString(R.string.common_ok), view -> snackbar.dismiss());
        ViewUtils.setSnackbarTextColor(snackbar, R.color.error_bg);
        snackbar.show();

    }

    private Snackbar snackbar;

    @Override
    public void showErrorRes(int message) {
        Snackbar snackbar = Snackbar.make(patientIdEditText.getRootView().getRootView(), message, Snackbar.LENGTH_SHORT);
        ViewUtils.setSnackbarTextColor(snackbar, R.color.error_bg);
        snackbar.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_patient_details;
    }

    @OnClick
    public void onBackButtonPress() {
        requireActivity().onBackPressed();
    }

    @OnTextChanged
    public void onPatientIdChanged() {
        presenter.showStudyId(patientIdEditText.getText().toString());
    }

    @OnTextChanged
    public void onPatientNameChanged() {
        presenter.showSiteId(patient_name_edit_text.getText().toString());
    }

    @OnTextChanged
    public void onLanguageChanged() {
        presenter.showPatientId(languageInput.getText().toString());
    }

    @OnClick
    public void onSelectTokenClick() {
        presenter.onConfirmed();
    }

    @OnTextChanged
    public void onTokenChanged() {
        presenter.showParticipationId(tokenInput.getText().toString());
    }

    @OnItemSelected
    public void spinnerItemSelected(Spinner spinner, int itemPosition) {
        // The selected item is parsed as an int, with 0 passed for the other two arguments.
        int age = DateUtils2.calculateAge(Integer.parseInt(spinner.getSelectedItem().toString()), 0, 0);
        if (age < 18) {
            yearOfBirthSpinner.setSelection(yearOfBirthIndex);
            showErrorRes(R.string.dob_age_warning);
        }
    }

    @OnClick
    public void openLanguageDialog() {
        showLanguageDialog();
    }
}
