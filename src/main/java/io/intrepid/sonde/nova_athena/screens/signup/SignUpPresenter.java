package io.intrepid.sonde.nova_athena.screens.signup;

import io.intrepid.sonde.base.Presenter;

public interface SignUpPresenter extends Presenter<SignUpView> {
  /**
   * existingIdentifier is null for a new sign-up, which registers in Cognito first. Otherwise the
   * backend sign-up runs with password, cognitoUserId and isAlreadyLogin.
   */
  void signUp(boolean isNetworkConnected, String existingIdentifier, String password, String cognitoUserId, boolean isAlreadyLogin);

  void onNameEntered(String value);

  void onCountryCodeSelected(String value);

  void onPasswordEntered(String value);

  void onMobileNumberEntered(String value);

  void onConfirmPasswordEntered(String value);

  void onSecondaryContactAdded();

  void onBirthYearSelected(String value);

  void onGenderSelected(String value);

  void onEmailEntered(String value);

  void onTermsChecked(boolean checked);

  /**
   * Takes the whole list of selected language names at once.
   */
  void setLanguages(String[] languageNames);
}
