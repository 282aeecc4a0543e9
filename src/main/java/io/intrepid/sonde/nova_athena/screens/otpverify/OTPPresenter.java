/*
 * Actions OTPActivity forwards to its presenter: code edits, resend, identifier, submit, dialog
 * confirmation and a saved secondary contact.
 */
package io.intrepid.sonde.nova_athena.screens.otpverify;

import android.content.Context;

import io.intrepid.sonde.base.Presenter;

public interface OTPPresenter extends Presenter<OTPView> {

  void onOtpChanged(String s);

  void resendOtp(Context context, String identifier);

  void setIdentifier(String identifier);

  /**
   * Receives every extra but not the typed code, which arrives only through onOtpChanged.
   */
  void submitOtp(String encryptedIdentifier, String identifier, String password,String countryCode,String[] languages,
                 boolean isOldUserUnConfirmed, String tokenName);

  void onDialogConfirmed();

  void onSecondaryContactSaved();
}
