/*
 * Contract the phone-entry presenter drives: report a saved number, show dialog or inline errors,
 * and set the title and back-button visibility.
 */
package io.intrepid.sonde.nova_athena.screens.secondaryphoneoremail;

import io.intrepid.sonde.base.BooleanListener;
import io.intrepid.sonde.base.MvpView;

public interface MobileOrEmailView extends MvpView, BooleanListener {
  void onPhoneNumberSaved(String phoneNumber);

  void showErrorDialog(String message);

  void setTitle(int title);

  void showError(int message);

  void setBackButtonVisible(boolean isFromEditProfile);
}
