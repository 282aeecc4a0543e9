/*
 * Contract for the phone form: configure it for its entry flow, then submit a dialing code and
 * number.
 */
package io.intrepid.sonde.nova_athena.screens.secondaryphoneoremail;

import io.intrepid.sonde.base.Presenter;

public interface MobileOrEmailPresenter extends Presenter<MobileOrEmailView> {
  void setupPhoneForm(boolean isFromEditProfile, String phoneNumber, boolean isOrgAdmin);

  void submitPhoneNumber(String countryCode, String number);
}
