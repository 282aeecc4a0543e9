/*
 * Declares the calls a login screen makes into the code that drives it: user input events, back
 * presses, login-mode changes and the launches of login, user-exists checks and verification. It
 * is tied through Presenter<LoginPresenter> to the LoginPresenter contract.
 */
package io.intrepid.sonde.nova_athena.screens.login;

import android.content.Context;

import io.intrepid.sonde.base.Presenter;

public interface LoginView extends Presenter<LoginPresenter>{
    void onForgotPasswordRequested(String identifier);

    void startPostLoginCheck();

    /**
     * canLeaveScreen carries the caller's answer on whether the screen may close.
     */
    void onBackPressed(boolean canLeaveScreen);

    void onCountryCodeSelected(String countryCode);

    void onPasswordEntered(String password);

    void onMobileNumberEntered(String mobileNumber);

    void navigateToVerification(Context context);

    /**
     * The login mode is a LoginPresenter2.LoginMode value; getLoginMode returns the same type.
     */
    void setLoginMode(LoginPresenter2.LoginMode loginMode);

    void setEmailText(String email);

    void checkUserExists(Context context);

    void launchLogin(Context context);

    LoginPresenter2.LoginMode getLoginMode();
}
