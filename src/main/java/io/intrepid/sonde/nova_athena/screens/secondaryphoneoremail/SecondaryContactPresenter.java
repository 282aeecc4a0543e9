/*
 * Receives the number saved on the phone step so the flow can advance.
 */
package io.intrepid.sonde.nova_athena.screens.secondaryphoneoremail;

import io.intrepid.sonde.base.Presenter;

public interface SecondaryContactPresenter extends Presenter<SecondaryContactView> {
  void onPhoneSubmitted(String phoneNumber);
}
