package io.intrepid.sonde.nova_athena.screens.signup;

import io.intrepid.sonde.base.BooleanListener;
import io.intrepid.sonde.base.MvpView;

/**
 * Some methods take a String and others take an int. Callers must pass the type each method
 * declares.
 */
public interface SignUpView extends MvpView, BooleanListener {
  void navigateToQuestionnaire(String questionnaireId);

  void showOtherGenderError(int messageId);

  void showSnackbar(String message);

  void navigateToManagerAlert(String subscriptionId);

  void showConfirmPasswordError(int messageId);

  void showRestartDialog(int messageId);

  void showMobileNumberError(int messageId);

  void showNameError(int messageId);

  void showEmailError(int messageId);

  void showMessage(int messageId);

  void showPasswordError(int messageId);

  String getSelectedCountryCode();

  /**
   * The languages are passed as a String array, not a single string.
   */
  void showVerification(String identifier, String password, String[] languages,String tokenName);

  void openSecondaryContact();

  void navigateToHome();

  /**
   * Redeclared from BooleanListener. Here the flag tells the view whether loading is in progress.
   */
  @Override void onChanged(boolean loading);
}
