/*
 * Presenter contract for the reset host, adding the call that advances to the confirm step.
 */
package io.intrepid.sonde.nova_athena.screens.forgotpassword;

import io.intrepid.sonde.base.Presenter;

public interface ForgotPasswordPresenter extends Presenter<ForgotPasswordView> {

    void onRequestSucceeded();
}
