package io.intrepid.sonde.nova_athena.screens.login;

import android.content.Context;

import io.intrepid.sonde.base.Presenter;

public interface LoginView extends Presenter<LoginPresenter>{
    void showMessage(String identifier);

    void hideLoading();

    void setLoadingVisible(boolean isVisible);

    void showEmailError(String countryCode);

    void showPhoneError(String password);

    void showError(String mobileNumber);

    void showSupportDialog(Context context);

    /**
     * The country code is a LoginPresenter2.LoginMode value rather than text; getCountryCode
     * returns the same type.
     */
    void setCountryCode(LoginPresenter2.LoginMode countryCode);

    void setEmailText(String email);

    void startSupportActivity(Context context);

    void launchLogin(Context context);

    LoginPresenter2.LoginMode getCountryCode();
}
