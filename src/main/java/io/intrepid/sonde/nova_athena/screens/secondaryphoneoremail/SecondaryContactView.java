/*
 * Switches the activity between the phone-entry step and the verification-code step.
 */
package io.intrepid.sonde.nova_athena.screens.secondaryphoneoremail;

import io.intrepid.sonde.base.MvpView;

public interface SecondaryContactView extends MvpView {
  void showPhoneFragment();
  void showVerificationFragment(String phoneNumber);
}
