/*
 * Edit-profile screen: widget events are passed to the presenter built in createPresenter, and the
 * presenter's calls on the overridden methods fill the form, toggle the loading overlay, show
 * snackbars and field errors, reveal the subscription layouts and open other screens. onCreate2
 * builds the birth-year list that the spinner and onProfileSaved both index into, so a stored year
 * is only restored if onProfileSaved runs after it. selectedLanguages is shared by the language
 * dialog and onProfileSaved. settingToggle keeps SMS toggle states pushed in by the presenter from
 * being reported back. A new picture passes from showCropScreen to onActivityResult, which swaps
 * in the crop layout, and then to onCropButtonClicked, which swaps back and hands the crop to the
 * presenter.
 */
package io.intrepid.sonde.nova_athena.screens.editprofile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import io.intrepid.sonde.base.BasePresenterActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.nova_athena.screens.login.LoginActivity;
import io.intrepid.sonde.nova_athena.screens.secondaryphoneoremail.SecondaryContactActivity;
import io.intrepid.sonde.util.ApiHelper;
import io.sonde.R;

/**
 * Profile editing: name, gender, year of birth, languages, picture, the secondary contact, the
 * manager alert subscriptions of an organisation admin, and log out. The views are bound by
 * EditProfileActivity_ViewBinding.
 */
public class EditProfileActivity extends BasePresenterActivity<EditProfileView> implements EditProfilePresenter {

    /**
     * Ties the picker launched in showCropScreen to its result in onActivityResult; a result under
     * any other code is ignored there.
     */
    private static final int REQUEST_PICK_IMAGE = 1;

    @BindView
    EditText nameEditText;
    @BindView
    EditText otherGenderEditText;
    @BindView
    EditText languageInput;
    @BindView
    TextInputEditText primaryContactInputEditText;
    @BindView
    TextInputEditText secondaryContactInputEditText;
    @BindView
    TextInputEditText smsAlertStatus;
    @BindView
    TextInputEditText emailAlertStatus;
    @BindView
    TextInputLayout nameTextInputLayout;
    @BindView
    TextInputLayout otherGenderTextInputLayout;
    @BindView
    TextInputLayout primaryContactInputLayout;
    @BindView
    TextInputLayout secondaryContactInputLayout;
    @BindView
    Button saveButton;
    @BindView
    Button cropImageButton;
    @BindView
    RelativeLayout rootLayout;
    @BindView
    RelativeLayout defaultProfilePicRelativeLayout;
    @BindView
    RelativeLayout profilePicRelativeLayout;
    @BindView
    RelativeLayout editProfileRelativeLayout;
    @BindView
    RelativeLayout selectProfilePictureRelativeLayout;
    @BindView
    Spinner birthYearSpinner;
    @BindView
    ImageView defaultProfilePic;
    @BindView
    ImageView cameraIcon;
    @BindView
    ImageView cameraIcon1;
    @BindView
    CircularImageView profilePic;
    @BindView
    CropImageView cropImageView;
    @BindView
    RadioGroup radioGroup;
    @BindView
    FrameLayout loadingAnimation;
    @BindView
    ToggleButton smsSubscriptionToggle;
    @BindView
    ToggleButton emailSubscriptionToggle;
    @BindView
    View smsManagerLayout;
    @BindView
    View emailManagerLayout;

    /**
     * Filled once in onCreate2, newest year first. The spinner adapter wraps this same list, so
     * spinner positions and indexOf results in onProfileSaved refer to the same entries.
     */
    private final List<String> birthYears = new ArrayList<>();
    /**
     * Language names currently chosen, in the order they were added. The dialog checkboxes edit it
     * as they are ticked, and onProfileSaved replaces its contents.
     */
    private final List<String> selectedLanguages = new ArrayList<>();
    /**
     * True only while onEmailToggled calls setChecked, so the SMS toggle listener can tell a state
     * set by code from a user tap.
     */
    private boolean settingToggle;

    public static Intent createIntent(Context context) {
        return new Intent(context, EditProfileActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_profile;
    }

    @Override
    public EditProfileView createPresenter(PresenterDependencies dependencies) {
        return new EditProfilePresenter2(this, dependencies);
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        // Participants are at least 18; the list runs from the latest allowed year back 100 years.
        int latestYear = Calendar.getInstance().get(Calendar.YEAR) - 18;
        // With latestYear = L the loop adds L, L-1, … down to L-99, exactly 100 entries, so index
        // 0 is the youngest allowed year.
        for (int year = latestYear; year > latestYear - 100; year--) {
            birthYears.add(String.valueOf(year));
        }
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, birthYears);
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        birthYearSpinner.setAdapter(yearAdapter);
        birthYearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected year is passed as its string to presenter.showError. Selection
                // changes made by code, such as setSelection in onProfileSaved, also reach this
                // listener.
                presenter.showError(birthYears.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        otherGenderEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing only counts while the "other" button is checked; otherwise the text waits
                // until onGenderChecked reads it.
                if (radioGroup.getCheckedRadioButtonId() == R.id.other) {
                    presenter.showSecondaryContact(s.toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        smsSubscriptionToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only user taps reach the presenter; while onEmailToggled sets the state,
            // settingToggle is true and this branch is skipped.
            if (!settingToggle) {
                presenter.setOtherGenderVisible(isChecked);
            }
        });
        // Nothing in this class enables the email toggle again, and no listener is attached to it;
        // its state changes only through onSmsToggled.
        emailSubscriptionToggle.setEnabled(false);
        // setSaveEnabled is the only place that turns Save back on.
        saveButton.setEnabled(false);
    }

    protected void onNameChanged() {
        // Trimmed, so " Ann " and "Ann" reach the presenter the same way.
        presenter.loadProfilePicture(nameEditText.getText().toString().trim());
    }

    protected void onSaveButtonClicked() {
        // No form values are passed here; they reach the presenter field by field through the
        // other handlers.
        presenter.setSmsSubscribed(false);
    }

    protected void onEditProfilePicClicked() {
        presenter.showCropView();
    }

    /**
     * Both picture entry points lead to the same presenter.showCropView call.
     */
    protected void onEditProfilePictureClicked() {
        presenter.showCropView();
    }

    protected void openLanguageDialog() {
        String[] languageArray = getResources().getStringArray(R.array.language_array);
        // The dialog opens with the current choices ticked, matched by exact string. A stored
        // language missing from language_array stays in the list but has no checkbox.
        boolean[] checked = new boolean[languageArray.length];
        for (int i = 0; i < languageArray.length; i++) {
            checked[i] = selectedLanguages.contains(languageArray[i]);
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.select_language_prompt)
                .setMultiChoiceItems(languageArray, checked, (dialog, index, isChecked) -> {
                    // The list changes as each box is ticked, not on OK. If the dialog is
                    // dismissed without OK, the text field and the presenter keep the older value
                    // until the next OK.
                    if (isChecked) {
                        selectedLanguages.add(languageArray[index]);
                    } else {
                        selectedLanguages.remove(languageArray[index]);
                    }
                })
                .setPositiveButton(R.string.common_ok, (dialog, which) -> onLanguagesSelected())
                .show();
    }

    private void onLanguagesSelected() {
        // The size checks only show a snackbar; the field and the presenter are updated in every
        // case. With nothing ticked, the field becomes empty and a zero-length array is sent.
        if (selectedLanguages.isEmpty()) {
            showErrorMessage(R.string.error_select_at_least_1_language);
        } else if (selectedLanguages.size() > 2) {
            showErrorMessage(R.string.error_max_2_languages_can_be_selected);
        }
        // For example, ["English", "Hindi"] becomes "English, Hindi".
        languageInput.setText(TextUtils.join(", ", selectedLanguages));
        // toArray returns a new array, so later dialog edits to the list do not change what the
        // presenter received.
        presenter.showLanguages(selectedLanguages.toArray(new String[0]));
    }

    /**
     * The picture chosen is cropped, shown and handed to the presenter, which saves and uploads it.
     */
    protected void onCropButtonClicked() {
        Bitmap bitmap = cropImageView.getCroppedImage();
        // The layouts swap back even when cropping gives no bitmap; in that case nothing is shown
        // or saved.
        selectProfilePictureRelativeLayout.setVisibility(View.GONE);
        editProfileRelativeLayout.setVisibility(View.VISIBLE);
        if (bitmap != null) {
            // The preview is shown locally first, then the overlay appears, and only then is the
            // bitmap handed to the presenter.
            onProfilePictureCaptured(bitmap);
            presenter.showLoading();
            presenter.setProfilePicture(this, bitmap);
        }
    }

    protected void onSecondaryContactClicked() {
        // The same presenter call that onPermissionDenied makes.
        presenter.showCameraOptions();
    }

    protected void onBackIconClicked() {
        finish();
    }

    protected void onLogoutClicked() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.log_out_prompt)
                .setPositiveButton(R.string.common_yes,
                        (dialog, which) -> presenter.setSecondaryContactVisible(ApiHelper.isNetworkAvailable(this)))
                .setNegativeButton(R.string.common_no, null)
                .show();
    }

    protected void onGenderChecked(CompoundButton button, boolean isChecked) {
        // A radio change also reports the button being unchecked; only the newly checked one
        // counts.
        if (!isChecked) {
            return;
        }
        int id = button.getId();
        otherGenderTextInputLayout.setVisibility(id == R.id.other ? View.VISIBLE : View.GONE);
        if (id == R.id.male) {
            // These literals match the case-insensitive checks in onProfileSaved, so a stored
            // "male" or "Female" selects the same button again.
            presenter.showSecondaryContact("Male");
        } else if (id == R.id.female) {
            presenter.showSecondaryContact("Female");
        } else {
            // Any other button sends the trimmed free text, which may be empty.
            presenter.showSecondaryContact(otherGenderEditText.getText().toString().trim());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Skips other request codes, cancelled picks and results that carry no URI.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            editProfileRelativeLayout.setVisibility(View.GONE);
            selectProfilePictureRelativeLayout.setVisibility(View.VISIBLE);
            // The crop layout is shown at once while the image loads in the background.
            cropImageView.setImageUriAsync(data.getData());
        }
    }

    private void showSnackbar(String message) {
        Snackbar.make(rootLayout, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * One overlay serves every loading state: showProgress and onShowLoading show it, and
     * onCropRequested hides it.
     */
    @Override
    public void onChanged(boolean isLoading) {
        loadingAnimation.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showProgress() {
        loadingAnimation.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the progress.
     */
    @Override
    public void onCropRequested() {
        loadingAnimation.setVisibility(View.GONE);
    }

    @Override
    public void onShowLoading() {
        loadingAnimation.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a message by its resource id.
     */
    @Override
    public void onBirthYearSelected(int messageId) {
        showSnackbar(getString(messageId));
    }

    @Override
    public void showErrorMessage(int messageId) {
        // Behaves like onBirthYearSelected and showBirthYearError: the id is resolved and shown in
        // a long snackbar on rootLayout.
        showSnackbar(getString(messageId));
    }

    @Override
    public void showBirthYearError(int messageId) {
        showSnackbar(getString(messageId));
    }

    @Override
    public void onSubscriptionChanged(String message) {
        showSnackbar(message);
    }

    /**
     * Error for the name; 0 clears it.
     */
    @Override
    public void onCountrySelected(int messageId) {
        nameTextInputLayout.setError(messageId == 0 ? null : getString(messageId));
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        // The only code path that can enable Save after onCreate2 disables it.
        saveButton.setEnabled(enabled);
    }

    /**
     * Hints of the identifier field and of the secondary contact field.
     */
    @Override
    public void onCropAspectChanged(int primaryHint, int secondaryHint) {
        // Unlike onCountrySelected, 0 is not treated as "none" here; getString would throw
        // Resources.NotFoundException for it.
        primaryContactInputLayout.setHint(getString(primaryHint));
        secondaryContactInputLayout.setHint(getString(secondaryHint));
    }

    /**
     * Fills the form with the stored profile.
     */
    @Override
    public void onProfileSaved(String name, String gender, String[] languages, String yearOfBirth,
                               String identifier, String contact) {
        nameEditText.setText(name);
        // A null or empty gender leaves the radio group as it was. Any other unmatched value goes
        // into the free-text field.
        if ("Male".equalsIgnoreCase(gender)) {
            radioGroup.check(R.id.male);
        } else if ("Female".equalsIgnoreCase(gender)) {
            radioGroup.check(R.id.female);
        } else if (!TextUtils.isEmpty(gender)) {
            // The text is written before "other" is checked, so code reacting to the check finds
            // the stored value. The text watcher forwards it at this point only if "other" was
            // already checked.
            otherGenderEditText.setText(gender);
            radioGroup.check(R.id.other);
        }
        // Replaced rather than merged; null languages leave the list empty.
        selectedLanguages.clear();
        if (languages != null) {
            selectedLanguages.addAll(Arrays.asList(languages));
        }
        languageInput.setText(TextUtils.join(", ", selectedLanguages));
        // The year is matched as an exact string. A year outside the 100-entry window, or null,
        // gives -1 and the spinner keeps its selection; for example, "L-5" for latestYear L gives
        // index 5.
        int yearIndex = birthYears.indexOf(yearOfBirth);
        if (yearIndex >= 0) {
            birthYearSpinner.setSelection(yearIndex);
        }
        primaryContactInputEditText.setText(identifier);
        secondaryContactInputEditText.setText(contact);
    }

    @Override
    public void onProfilePictureCaptured(Bitmap picture) {
        // Also called directly by onCropButtonClicked. The two picture layouts are toggled here
        // and the other way round in onSaveClicked.
        profilePic.setImageBitmap(picture);
        profilePicRelativeLayout.setVisibility(View.VISIBLE);
        defaultProfilePicRelativeLayout.setVisibility(View.GONE);
    }

    /**
     * No stored picture: the default one is shown.
     */
    @Override
    public void onSaveClicked() {
        profilePicRelativeLayout.setVisibility(View.GONE);
        defaultProfilePicRelativeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The folder the picture is written to before its upload.
     */
    @Override
    public String getLanguage() {
        // The app's internal files directory, returned as an absolute path.
        return getFilesDir().getAbsolutePath();
    }

    /**
     * An organisation admin sees the manager alert subscriptions.
     */
    @Override
    public void onLogoutConfirmed() {
        smsManagerLayout.setVisibility(View.VISIBLE);
        emailManagerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A participant with a verified mobile number can subscribe to alerts by SMS.
     */
    @Override
    public void onCropConfirmed() {
        // Only the SMS layout; the email layout keeps its visibility.
        smsManagerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * State of the SMS subscription switch.
     */
    @Override
    public void onEmailToggled(boolean checked) {
        settingToggle = true;
        // setChecked calls the listener synchronously, so the flag must be set before this call
        // and cleared after it.
        smsSubscriptionToggle.setChecked(checked);
        settingToggle = false;
    }

    /**
     * State of the email subscription switch.
     */
    @Override
    public void onSmsToggled(boolean checked) {
        // No guard is needed because no listener is attached to the email toggle.
        emailSubscriptionToggle.setChecked(checked);
    }

    /**
     * The profile was saved and its secondary contact is to be confirmed.
     */
    @Override
    public void onPermissionDenied() {
        presenter.showCameraOptions();
    }

    @Override
    public void showCropScreen() {
        // Any app offering images can answer. The crop view itself appears only after a pick comes
        // back to onActivityResult.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    public void showContactEditor(String contactType, String value, boolean isOrgAdmin) {
        startActivity(SecondaryContactActivity.createEditProfileIntent(this, true, value, isOrgAdmin));
    }

    /**
     * Logged out: the login screen starts a new task.
     */
    @Override
    public void onPictureEditRequested() {
        Intent intent = LoginActivity.createIntent(this);
        // CLEAR_TASK removes the task's activities, so Back from the login screen cannot return to
        // this profile.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
