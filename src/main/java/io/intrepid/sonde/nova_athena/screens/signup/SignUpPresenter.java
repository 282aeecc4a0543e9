package io.intrepid.sonde.nova_athena.screens.signup;

import io.intrepid.sonde.base.Presenter;

public interface SignUpPresenter extends Presenter<SignUpView> {
  /**
   * The parameter names say nothing about meaning. Check the implementation before reordering the
   * two flags or the three strings.
   */
  void signUp(boolean firstFlag, String firstValue, String secondValue, String thirdValue, boolean secondFlag);

  void onEmailEntered(String value);

  void onNameEntered(String value);

  void onPasswordEntered(String value);

  void onConfirmPasswordEntered(String value);

  void onMobileNumberEntered(String value);

  void onContinue();

  void onOtherGenderEntered(String value);

  void onLanguageSelected(String value);

  void onCountryCodeSelected(String value);

  void onTermsChecked(boolean checked);

  /**
   * Takes the whole country code list at once.
   */
  void setCountryCodes(String[] countryCodeString);
}
