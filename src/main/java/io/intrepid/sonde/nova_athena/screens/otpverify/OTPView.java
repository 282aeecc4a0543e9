/*
 * Callbacks the OTP presenter uses to drive the screen: messages, dialogs, keyboard, code text and
 * navigation. As a BooleanListener, it also takes loading state through onChanged.
 */
package io.intrepid.sonde.nova_athena.screens.otpverify;

import android.content.Context;

import io.intrepid.sonde.base.MvpView;
import io.intrepid.sonde.base.BooleanListener;

public interface OTPView extends MvpView, BooleanListener {

  /**
   * True once requestSecondaryContact has been called on this screen.
   */
  boolean isSecondaryContactRequested();

  Context getContext();

  void showDialogMessage(int messageId);

  void showAlertDialog(String message);

  void showTitledSnackbar(int stringId);

  void showErrorSnackbar(int stringId);

  void showErrorSnackbarText(String error);

  void hideKeyboard();

  void navigateToSignUp(String gender, String name, String email, String dob, String phoneNumber,
                              String identifier, boolean isSecondaryRequired);

  void openAskQuestions(String otpToken);

  @Override
  void onChanged(boolean loading);

  void navigateToManagerAlert(String message);

  void navigateToHome();

  void setOtpText(String s);

  /**
   * The activity fills this string with the identifier as its format argument.
   */
  void showTitle(int newPasswordErrorStringId);

  void showRestartDialog(int locationAccessDialogMessage);

  void requestSecondaryContact();

  void showConfirmDialog(int locationAccessButton, int locationAccessDialogMessage);
}
