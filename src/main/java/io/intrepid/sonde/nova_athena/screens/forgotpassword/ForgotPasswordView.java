/*
 * Host view contract: the presenter decides which reset step the container shows.
 */
package io.intrepid.sonde.nova_athena.screens.forgotpassword;

import io.intrepid.sonde.base.MvpView;

public interface ForgotPasswordView extends MvpView {

    void showRequestScreen();

    void showConfirmScreen();
}
