/*
 * Operations the presenter calls on the screen. It covers showing the two input modes, field
 * errors, dialogs, enabling the send button and reading the selected country code. Progress
 * display comes through onChanged, inherited from BooleanListener.
 */
package io.intrepid.sonde.nova_athena.screens.forgotpassword.requestforgot;

import io.intrepid.sonde.base.BooleanListener;
import io.intrepid.sonde.base.MvpView;

public interface RequestForgotPasswordView extends MvpView, BooleanListener {

  void showMessageResource(int stringId);

  void showFormattedError(final String identifier, final int stringId);

  void showErrorOrMessage(int resId, String mobile);

  void showErrorDialog(int errorId);

  void showDialogMessage(String message);

  void showMobileNumberInput(String mobile, String code);

  void showMobileNumberError(int errorId);

  void showEmailError(int errorId);

  void showEmailInput(String email);

  String getCountryCode();

  void setSendEnabled(boolean enabled);

}
