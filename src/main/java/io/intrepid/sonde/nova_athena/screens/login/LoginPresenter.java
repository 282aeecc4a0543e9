/*
 * Declares what a login screen must offer to the code driving it: the steps it can show (email,
 * mobile number, password), navigation to sign-up, verification, home and other screens, and
 * errors and messages mostly given as resource ids. Because it extends MvpView and
 * BooleanListener, one implementation also takes the boolean change callback, redeclared below as
 * onChanged(isLoading). getSelectedCountryCode is the only member that returns a value, so the
 * driver can read the chosen country code from the screen.
 */
package io.intrepid.sonde.nova_athena.screens.login;

import io.intrepid.sonde.base.BooleanListener;
import io.intrepid.sonde.base.MvpView;

public interface LoginPresenter extends MvpView, BooleanListener {

    void closeScreen();

    /**
     * Redeclares BooleanListener's callback; isLoading is the new loading state.
     */
    @Override
    void onChanged(boolean isLoading);

    void navigateToEmailSignUp(String username, String password);

    void showKeyboard();

    /**
     * showPasswordError(int), showErrorResource and showMessageResource take resource ids, while
     * showPasswordError(String) takes ready text.
     */
    void showPasswordError(int errorId);

    void showErrorResource(int errorId);

    void navigateToQuestionnaire(String questionnaireId);

    void navigateToEmailVerification(String encryptedIdentifier, String email, String password);

    void navigateToMobileVerification(String encryptedIdentifier, String mobileNumber, String password, String countryCode);

    void showForgotPassword();

    void navigateToHome();

    void showEmailIdentifierStep();

    void showBlockingError(int messageId);

    void showMessageResource(int messageId);

    void navigateToManagerAlert(String subscriptionId);

    void showUnconfirmedAccountMessage(int messageId);

    void showPasswordResetRequiredMessage(int messageId);

    String getSelectedCountryCode();

    void enableGoButton();

    void showPasswordStep();

    void clearFieldsAndNavigateToSplash();

    void showCoBrandLogo(int logoId);

    void navigateToForgotPassword(String identifier, String countryCode);

    /**
     * requestCode is passed along with the message id. It lets the screen tag whatever it shows
     * for this error.
     */
    void showNotAuthorizedError(int messageId, int requestCode);

    void showMobileSignUpDialog(String mobileNumber, String countryCode);

    /**
     * Takes two token names, one remote and one local, so the alert can show both when they
     * differ.
     */
    void showTokenMismatchAlert(String remoteTokenName, String localTokenName);

    void returnToMobileNumberStep();

    void returnToEmailStep();

    void showAppVersion(String appVersion);

    /**
     * Each sign-up value is passed as a separate string; partiallyExists is a flag passed
     * alongside them.
     */
    void navigateToOldUserSignUp(String identifier, String password, String cognitoUUID,
                           String name, String gender, String birthdate, String countryCode, boolean partiallyExists);

    void showPasswordError(String error);

    void showMobileNumberIdentifierStep();
}
