/*
 * Declares what the home presenter can ask of its screen: open other screens, show message,
 * update, session and token dialogs, and switch between title text and co-brand logo. Through
 * BooleanListener it also receives loading changes, which HomeActivity shows as an overlay.
 */
package io.intrepid.sonde.nova_athena.screens.home;

import io.intrepid.sonde.base.MvpView;
import io.intrepid.sonde.base.BooleanListener;

public interface HomeView extends MvpView, BooleanListener {

    void openAskQuestions(String token);

    void showMessage(int messageId);

    void showContinueSessionDialog();

    void showUpdateDialog(String appUpdateUrl, boolean hostedOnPlayStore);

    void restartHome();

    void openConditionSelection();

    void openScreeningResult();

    void handleNotificationIntent();

    void openHistory();

    void setScreeningCheckVisible(boolean visible);

    void setTitleText(String title);

    void dismissDialog();

    void showTitle();

    void showCoBrandLogo(int cobrand);

    void showTokenInvalidMessage();

    public void showTokenUpdateMessage();

    void showTokenDeletedMessage();

    void showTokenChangeMessage();

    void openBlockedUser();
}
