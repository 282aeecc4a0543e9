package io.intrepid.sonde.nova_athena.screens.login;

import io.intrepid.sonde.base.BooleanListener;
import io.intrepid.sonde.base.MvpView;

public interface LoginPresenter extends MvpView, BooleanListener {

    void resetState();

    /**
     * Redeclares BooleanListener's callback; isChecked is the new boolean state.
     */
    @Override
    void onChanged(boolean isChecked);

    void saveCredentials(String username, String password);

    void showKeyboard();

    /**
     * showPasswordError(int), showErrorResource and showMessageResource take resource ids, while
     * showErrorMessage takes ready text.
     */
    void showPasswordError(int errorId);

    void showErrorResource(int errorId);

    void showErrorMessage(String errorMessage);

    void showInfoDialog(String title, String message, String positiveButtonText);

    void showConfirmDialog(String title, String message, String positiveButtonText, String negativeButtonText);

    void showForgotPassword();

    void navigateToHome();

    void showSplash();

    void setStatusColor(int statusColor);

    void showMessageResource(int messageId);

    void setEmail(String email);

    void setPasswordHint(int id);

    void setTitleResource(int titleId);

    String getSelectedCountryCode();

    void showEmailInput();

    void showPhoneInput();

    void clearFields();

    void setVisibility(int visibility);

    void logEvent(String eventType, String name);

    void showProgress(int titleId, int messageId);

    void showDialog(String title, String message);

    void showAlert(String title, String message);

    void showCountrySpinner();

    void hideCountryCode();

    void setStatusBarVersion(String appVersion);

    /**
     * Each configuration value is passed as a separate string; isDefault is a flag passed
     * alongside them.
     */
    void showConfiguration(String serverUrl, String cognitoPoolId, String cognitoRegionId,
                           String cognitoClientId, String cognitoRegion, String agent, String s3Bucket, boolean isDefault);

    void showPasswordError(String error);

    void clearPassword();
}
