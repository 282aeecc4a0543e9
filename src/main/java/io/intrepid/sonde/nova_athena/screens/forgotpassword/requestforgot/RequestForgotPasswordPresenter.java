/*
 * Presenter contract for the reset request screen; a mode constant chooses whether input is
 * checked as an email or a phone number.
 */
package io.intrepid.sonde.nova_athena.screens.forgotpassword.requestforgot;

import io.intrepid.sonde.base.Presenter;

public interface RequestForgotPasswordPresenter extends Presenter<RequestForgotPasswordView> {

  int EMAIL_MODE = 1;
  int MOBILE_MODE = 2;

  void submitRequest();

  void onInputChanged(String input);

  void setInputMode(int mode, String countryCode, String input);

  void detectInputMode(String identifier, String countryCode);
}
