/*
 * Binds the edit-profile layout to an EditProfileActivity using Butter Knife and removes those
 * bindings again in unbind. The constructor looks up each view by resource id under source, casts
 * it to the type of the activity field, and attaches listeners that call the activity's handler
 * methods. Each view that receives a listener is also kept in a field of this class, so that
 * unbind can detach the listener after the activity's own fields have been set to null. The
 * constructor must run before unbind, and unbind may run only once.
 */
package io.intrepid.sonde.nova_athena.screens.editprofile;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.theartofdev.edmodo.cropper.CropImageView;

import io.sonde.R;

public class EditProfileActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind. unbind uses null here to detect that bindings were
   * already cleared.
   */
  private EditProfileActivity target;

  /**
   * Kept together with the watcher below because removeTextChangedListener needs the same watcher
   * instance that was added.
   */
  private View viewNameEditText;

  private TextWatcher nameEditTextWatcher;

  /**
   * These view fields hold every view that got a listener. unbind cannot reach them through the
   * target: it clears those fields first, and male, female, other, the language layout, back and
   * logout have no target field.
   */
  private View viewSaveButton;

  private View viewDefaultCameraIcon;

  private View viewCameraIcon1;

  private View viewLanguageInput;

  private View viewCropImageButton;

  private View viewSecondaryContactEditText;

  private View viewSecondaryContactTextInputLayout;

  private View viewMale;

  private View viewFemale;

  private View viewOther;

  private View viewLanguageInputLayout;

  private View viewBackIcon;

  private View viewLogoutButton;

  /**
   * Each description string names the field or method that needs the id. Butter Knife puts it in
   * the exception it throws when the id is missing under source or the view has the wrong type.
   * The listeners capture the final target parameter, so every bound view refers to the activity
   * until unbind detaches the listener.
   */
  public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
    this.target = target;

    View view;
    // The lookup and the cast are separate steps here, unlike findRequiredViewAsType, because the
    // uncast View is still needed to attach the listener.
    view = Utils.findRequiredView(source, R.id.name_edit_text, "field 'nameEditText' and method 'onNameChanged'");
    target.nameEditText = Utils.castView(view, R.id.name_edit_text, "field 'nameEditText'", EditText.class);
    viewNameEditText = view;
    // Only onTextChanged forwards, so onNameChanged runs once for each edit and receives no text.
    // The activity has to read nameEditText itself.
    nameEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onNameChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(nameEditTextWatcher);
    // Bound as a field only, with no listener and no entry in this class.
    target.primaryContactInputEditText = Utils.findRequiredViewAsType(source, R.id.primary_contact_edit_text, "field 'primaryContactInputEditText'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.save_button, "field 'saveButton' and method 'onSaveButtonClicked'");
    target.saveButton = Utils.castView(view, R.id.save_button, "field 'saveButton'", Button.class);
    viewSaveButton = view;
    // Clicks go through DebouncingOnClickListener, so a second click that arrives before Butter
    // Knife re-enables clicks is dropped instead of saving twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveButtonClicked();
      }
    });
    target.nameTextInputLayout = Utils.findRequiredViewAsType(source, R.id.name_text_input_layout, "field 'nameTextInputLayout'", TextInputLayout.class);
    target.otherGenderEditText = Utils.findRequiredViewAsType(source, R.id.other_gender_edit_text, "field 'otherGenderEditText'", EditText.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootLayout'", RelativeLayout.class);
    target.birthYearSpinner = Utils.findRequiredViewAsType(source, R.id.year_spinner, "field 'birthYearSpinner'", Spinner.class);
    target.defaultProfilePic = Utils.findRequiredViewAsType(source, R.id.default_profile_pic, "field 'defaultProfilePic'", ImageView.class);
    // The field is named cameraIcon but is bound to default_camera_icon and calls
    // onEditProfilePicClicked. camera_icon1 below calls a different method,
    // onEditProfilePictureClicked.
    view = Utils.findRequiredView(source, R.id.default_camera_icon, "field 'cameraIcon' and method 'onEditProfilePicClicked'");
    target.cameraIcon = Utils.castView(view, R.id.default_camera_icon, "field 'cameraIcon'", ImageView.class);
    viewDefaultCameraIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditProfilePicClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_icon1, "field 'cameraIcon1' and method 'onEditProfilePictureClicked'");
    target.cameraIcon1 = Utils.castView(view, R.id.camera_icon1, "field 'cameraIcon1'", ImageView.class);
    viewCameraIcon1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditProfilePictureClicked();
      }
    });
    target.profilePic = Utils.findRequiredViewAsType(source, R.id.profile_pic, "field 'profilePic'", CircularImageView.class);
    target.otherGenderTextInputLayout = Utils.findRequiredViewAsType(source, R.id.other_gender_text_input_layout, "field 'otherGenderTextInputLayout'", TextInputLayout.class);
    // Both this input and language_input_layout call openLanguageDialog, so tapping the field or
    // its surrounding layout opens the same dialog.
    view = Utils.findRequiredView(source, R.id.language_input, "field 'languageInput' and method 'openLanguageDialog'");
    target.languageInput = Utils.castView(view, R.id.language_input, "field 'languageInput'", EditText.class);
    viewLanguageInput = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openLanguageDialog();
      }
    });
    target.defaultProfilePicRelativeLayout = Utils.findRequiredViewAsType(source, R.id.default_profile_pic_relative_layout, "field 'defaultProfilePicRelativeLayout'", RelativeLayout.class);
    target.profilePicRelativeLayout = Utils.findRequiredViewAsType(source, R.id.profile_pic_relative_layout, "field 'profilePicRelativeLayout'", RelativeLayout.class);
    target.editProfileRelativeLayout = Utils.findRequiredViewAsType(source, R.id.edit_profile_relative_layout, "field 'editProfileRelativeLayout'", RelativeLayout.class);
    target.selectProfilePictureRelativeLayout = Utils.findRequiredViewAsType(source, R.id.select_profile_relative_layout, "field 'selectProfilePictureRelativeLayout'", RelativeLayout.class);
    target.cropImageView = Utils.findRequiredViewAsType(source, R.id.crop_image_view, "field 'cropImageView'", CropImageView.class);
    view = Utils.findRequiredView(source, R.id.crop_image_button, "field 'cropImageButton' and method 'onCropButtonClicked'");
    target.cropImageButton = Utils.castView(view, R.id.crop_image_button, "field 'cropImageButton'", Button.class);
    viewCropImageButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCropButtonClicked();
      }
    });
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.loading_animation, "field 'loadingAnimation'", FrameLayout.class);
    target.primaryContactInputLayout = Utils.findRequiredViewAsType(source, R.id.primary_contact_text_input_layout, "field 'primaryContactInputLayout'", TextInputLayout.class);
    // The secondary contact edit text and its TextInputLayout both call onSecondaryContactClicked,
    // so a click on either one is handled the same way.
    view = Utils.findRequiredView(source, R.id.secondary_contact_edit_text, "field 'secondaryContactInputEditText' and method 'onSecondaryContactClicked'");
    target.secondaryContactInputEditText = Utils.castView(view, R.id.secondary_contact_edit_text, "field 'secondaryContactInputEditText'", TextInputEditText.class);
    viewSecondaryContactEditText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSecondaryContactClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.secondary_contact_text_input_layout, "field 'secondaryContactInputLayout' and method 'onSecondaryContactClicked'");
    target.secondaryContactInputLayout = Utils.castView(view, R.id.secondary_contact_text_input_layout, "field 'secondaryContactInputLayout'", TextInputLayout.class);
    viewSecondaryContactTextInputLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSecondaryContactClicked();
      }
    });
    target.smsSubscriptionToggle = Utils.findRequiredViewAsType(source, R.id.sms_subscription_toggle, "field 'smsSubscriptionToggle'", ToggleButton.class);
    // Bound with findRequiredView and no cast, so the target field only has to accept a View.
    target.smsManagerLayout = Utils.findRequiredView(source, R.id.ll_sms_manager_alert, "field 'smsManagerLayout'");
    target.smsAlertStatus = Utils.findRequiredViewAsType(source, R.id.edit_sms_manager_alerts, "field 'smsAlertStatus'", TextInputEditText.class);
    target.emailManagerLayout = Utils.findRequiredView(source, R.id.ll_email_manager_alert, "field 'emailManagerLayout'");
    target.emailAlertStatus = Utils.findRequiredViewAsType(source, R.id.edit_email_manager_alerts, "field 'emailAlertStatus'", TextInputEditText.class);
    target.emailSubscriptionToggle = Utils.findRequiredViewAsType(source, R.id.email_subscription_toggle, "field 'emailSubscriptionToggle'", ToggleButton.class);
    // The gender views are bound only for their method. Each must be a CompoundButton, or the cast
    // below throws ClassCastException. All three share onGenderChecked, which receives buttonView
    // to tell them apart and isChecked to tell checking from unchecking.
    view = Utils.findRequiredView(source, R.id.male, "method 'onGenderChecked'");
    viewMale = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onGenderChecked(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.female, "method 'onGenderChecked'");
    viewFemale = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onGenderChecked(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.other, "method 'onGenderChecked'");
    viewOther = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onGenderChecked(buttonView, isChecked);
      }
    });
    // The layout itself has no field. Its click does the same thing as a click on languageInput.
    view = Utils.findRequiredView(source, R.id.language_input_layout, "method 'openLanguageDialog'");
    viewLanguageInputLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openLanguageDialog();
      }
    });
    // Back and logout have no target fields. The views are kept here only so unbind can clear
    // their listeners.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'onBackIconClicked'");
    viewBackIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackIconClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout_button, "method 'onLogoutClicked'");
    viewLogoutButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLogoutClicked();
      }
    });
  }

  /**
   * Throws IllegalStateException on a second call, because the first call sets target to null.
   */
  @Override
  public void unbind() {
    EditProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so a later call fails at the check above even if something
    // below throws.
    this.target = null;

    // Removes the activity's references to the bound views. The listeners are detached afterwards
    // through this class's own fields.
    target.nameEditText = null;
    target.primaryContactInputEditText = null;
    target.saveButton = null;
    target.nameTextInputLayout = null;
    target.otherGenderEditText = null;
    target.rootLayout = null;
    target.birthYearSpinner = null;
    target.defaultProfilePic = null;
    target.cameraIcon = null;
    target.cameraIcon1 = null;
    target.profilePic = null;
    target.otherGenderTextInputLayout = null;
    target.languageInput = null;
    target.defaultProfilePicRelativeLayout = null;
    target.profilePicRelativeLayout = null;
    target.editProfileRelativeLayout = null;
    target.selectProfilePictureRelativeLayout = null;
    target.cropImageView = null;
    target.cropImageButton = null;
    target.radioGroup = null;
    target.loadingAnimation = null;
    target.primaryContactInputLayout = null;
    target.secondaryContactInputEditText = null;
    target.secondaryContactInputLayout = null;
    target.smsSubscriptionToggle = null;
    target.smsManagerLayout = null;
    target.smsAlertStatus = null;
    target.emailManagerLayout = null;
    target.emailAlertStatus = null;
    target.emailSubscriptionToggle = null;

    ((TextView) viewNameEditText).removeTextChangedListener(nameEditTextWatcher);
    nameEditTextWatcher = null;
    viewNameEditText = null;
    // Detaching each listener removes the views' references to listener objects that capture the
    // activity.
    viewSaveButton.setOnClickListener(null);
    viewSaveButton = null;
    viewDefaultCameraIcon.setOnClickListener(null);
    viewDefaultCameraIcon = null;
    viewCameraIcon1.setOnClickListener(null);
    viewCameraIcon1 = null;
    viewLanguageInput.setOnClickListener(null);
    viewLanguageInput = null;
    viewCropImageButton.setOnClickListener(null);
    viewCropImageButton = null;
    viewSecondaryContactEditText.setOnClickListener(null);
    viewSecondaryContactEditText = null;
    viewSecondaryContactTextInputLayout.setOnClickListener(null);
    viewSecondaryContactTextInputLayout = null;
    ((CompoundButton) viewMale).setOnCheckedChangeListener(null);
    viewMale = null;
    ((CompoundButton) viewFemale).setOnCheckedChangeListener(null);
    viewFemale = null;
    ((CompoundButton) viewOther).setOnCheckedChangeListener(null);
    viewOther = null;
    viewLanguageInputLayout.setOnClickListener(null);
    viewLanguageInputLayout = null;
    viewBackIcon.setOnClickListener(null);
    viewBackIcon = null;
    viewLogoutButton.setOnClickListener(null);
    viewLogoutButton = null;
  }
}
