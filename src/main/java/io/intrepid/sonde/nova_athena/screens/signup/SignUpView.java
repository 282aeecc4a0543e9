package io.intrepid.sonde.nova_athena.screens.signup;

import io.intrepid.sonde.base.BooleanListener;
import io.intrepid.sonde.base.MvpView;

/**
 * Some error methods take a String and others take an int. Callers must pass the type each method
 * declares.
 */
public interface SignUpView extends MvpView, BooleanListener {
  void showError(String errorString);

  void showLoadingError(int messageId);

  void showEmailError(String emailErrorString);

  void showNameError(String nameErrorCode);

  void showPasswordError(int passwordErrorCode);

  void showMobileError(int mobileErrorCode);

  void showConfirmPasswordError(int confirmPasswordErrorCode);

  void showMobileNumberError(int mobileNumberErrorCode);

  void showTermsError(int termsErrorCode);

  void setBirthYear(int year);

  void setGenderSelected(int checkedResourceId);

  String getLanguageCode();

  /**
   * The name is passed as a String array, not a single string.
   */
  void showVerification(String email, String password, String[] name,String gender);

  void hideKeyboard();

  void navigateToHome();

  /**
   * Redeclared from BooleanListener. Here the flag tells the view whether loading is in progress.
   */
  @Override void onChanged(boolean loading);
}
