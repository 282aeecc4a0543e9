package io.intrepid.sonde.nova_athena.screens.editprofile;

import android.graphics.Bitmap;

import io.intrepid.sonde.base.BooleanListener;
import io.intrepid.sonde.base.MvpView;

/**
 * Events the edit-profile screen reports, plus getLanguage(). It also takes the callbacks of
 * MvpView and BooleanListener.
 */
public interface EditProfilePresenter extends MvpView, BooleanListener {
  void onViewReady();

  void onLanguageSelected(String language);

  void onGenderSelected(int index);

  void onCropRequested();

  void onSaveClicked();

  void onCropConfirmed();

  void onProfilePictureCaptured(Bitmap data);

  /**
   * Every field arrives as a String, including the birth year. Authenticators to include are
   * passed as an array.
   */
  void onProfileSaved(String firstName,
                      String lastName,
                      String[] userAuthenticatorIncludeList,
                      String languageCode,
                      String birthYear,
                      String gender);

  void onSmsToggled(boolean checked);

  void onEditProfilePicClicked();

  /**
   * Receives both the chosen aspect-ratio index and the total number of options.
   */
  void onCropAspectChanged(int selectedAspectRatioIndex, int numberOfAspectRatios);

  void onPictureEditRequested();

  void onLogoutConfirmed();

  void onSubscriptionChanged(String phone, String language, boolean subscribed);

  void onPermissionDenied();

  void onCameraIconClicked();

  void onLanguageIndexChanged(int index);

  void onCountrySelected(int index);

  String getLanguage();

  void onBirthYearSelected(int index);

  void onEmailToggled(boolean checked);

  void onSecondaryContactToggled(boolean secondaryContactToggle);
}
