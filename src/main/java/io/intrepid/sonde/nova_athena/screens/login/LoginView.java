package io.intrepid.sonde.nova_athena.screens.login;

import android.content.Context;

import io.intrepid.sonde.base.Presenter;

public interface LoginView extends Presenter<LoginPresenter>{
    void showMessage(String identifier);

    void hideLoading();

    void setLoadingVisible(boolean isVisible);

    void onCountryCodeSelected(String countryCode);

    void onPasswordEntered(String password);

    void onMobileNumberEntered(String mobileNumber);

    void showSupportDialog(Context context);

    /**
     * The login mode is a LoginPresenter2.LoginMode value; getLoginMode returns the same type.
     */
    void setLoginMode(LoginPresenter2.LoginMode loginMode);

    void setEmailText(String email);

    void startSupportActivity(Context context);

    void launchLogin(Context context);

    LoginPresenter2.LoginMode getLoginMode();
}
