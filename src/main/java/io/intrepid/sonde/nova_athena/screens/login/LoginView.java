package io.intrepid.sonde.nova_athena.screens.login;

import android.content.Context;

import io.intrepid.sonde.base.Presenter;

public interface LoginView extends Presenter<LoginPresenter>{
    void showLoginError(String errorMessage);

    void showLoginScreen();

    void setLoadingVisible(boolean isVisible);

    void showInvalidEmailError(String errorMessage);

    void showInvalidPhoneError(String errorMessage);

    void showEmail(String email);

    void showForgotPasswordDialog(Context context);

    /**
     * The country code is a LoginPresenter2.LoginMode value rather than text; getCountryCode
     * returns the same type.
     */
    void setCountryCode(LoginPresenter2.LoginMode countryCode);

    void announce(String announcement);

    void launchMainMenu(Context context);

    void launchAboutActivity(Context context);

    LoginPresenter2.LoginMode getCountryCode();
}
