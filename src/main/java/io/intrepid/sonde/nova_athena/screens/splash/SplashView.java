/*
 * Callbacks the splash presenter uses to show dialogs and the co-brand logo or to open the next
 * screen; in SplashActivity each navigate call starts its target and finishes the splash.
 */
package io.intrepid.sonde.nova_athena.screens.splash;

import io.intrepid.sonde.base.MvpView;

public interface SplashView extends MvpView {
    void showHomeFromNotification(String occurrenceId);

    void showErrorDialog(int message, String detailedLogs);

    void showAskQuestions(String questionnaire);

    void showForceUpdateDialog(String appUpdateUrl, boolean hostedOnPlayStore);

    void navigateToTechnician();

    void navigateToManagerAlert(String subscriptionId);

    void showCoBrandLogo(int appLogo);

    void navigateToHomeTab();

    void navigateToLogin();

    void showSecondaryContact();

    void navigateToHome();

    void navigateToGlobalToken();
}
