/*
 * Extends Presenter, typed with EditProfilePresenter. It declares the screen updates: loading,
 * languages, contact, camera and crop views, the profile picture, errors, subscription flags and
 * visibility.
 */
package io.intrepid.sonde.nova_athena.screens.editprofile;

import android.content.Context;
import android.graphics.Bitmap;

import io.intrepid.sonde.base.Presenter;

public interface EditProfileView extends Presenter<EditProfilePresenter> {
  void showLoading();

  void showLanguages(String[] languages);

  void showSecondaryContact(String textValue);

  void showCameraOptions();

  void showCropView();

  /**
   * Takes an MD5 hash string rather than image data. setProfilePicture takes a bitmap.
   */
  void loadProfilePicture(String md5Hash);

  void setProfilePicture(Context context, Bitmap data);

  void showError(String errorString);

  void setSmsSubscribed(boolean smsSubscribed);

  void setEmailSubscribed(boolean emailSubscribed);

  void setSecondaryContactVisible(boolean isVisible);

  void setOtherGenderVisible(boolean isVisible);
}
