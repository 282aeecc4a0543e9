/*
 * Declares the operations the edit-profile screen's other side provides. They cover user actions
 * such as save, crop, picture capture, contact editing, toggles, logout and spinner selections,
 * display requests for progress and errors, and getLanguage. It also inherits everything from
 * MvpView and BooleanListener.
 */
package io.intrepid.sonde.nova_athena.screens.editprofile;

import android.graphics.Bitmap;

import io.intrepid.sonde.base.BooleanListener;
import io.intrepid.sonde.base.MvpView;

public interface EditProfilePresenter extends MvpView, BooleanListener {
  void showProgress();

  void onSubscriptionChanged(String message);

  void showErrorMessage(int messageId);

  void onCropRequested();

  void onSaveClicked();

  void onCropConfirmed();

  void onProfilePictureCaptured(Bitmap data);

  /**
   * The form values arrive as strings, birthYear included, together with an array of
   * authenticators to include.
   */
  void onProfileSaved(String firstName,
                      String lastName,
                      String[] userAuthenticatorIncludeList,
                      String languageCode,
                      String birthYear,
                      String gender);

  void onSmsToggled(boolean checked);

  void onShowLoading();

  /**
   * Takes the selected index and the total number of ratios, so the receiver can wrap around or
   * check bounds.
   */
  void onCropAspectChanged(int selectedAspectRatioIndex, int numberOfAspectRatios);

  void onPictureEditRequested();

  void onLogoutConfirmed();

  void showContactEditor(String contactType, String value, boolean isOrgAdmin);

  void onPermissionDenied();

  void showCropScreen();

  void showBirthYearError(int messageId);

  void onCountrySelected(int index);

  String getLanguage();

  void onBirthYearSelected(int index);

  void onEmailToggled(boolean checked);

  void setSaveEnabled(boolean enabled);
}
