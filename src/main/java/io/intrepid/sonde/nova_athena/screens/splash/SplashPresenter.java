/*
 * Splash presenter contract: start the force-update check, and continue routing after the
 * secondary-contact step.
 */
package io.intrepid.sonde.nova_athena.screens.splash;

import io.intrepid.sonde.base.Presenter;
import io.intrepid.sonde.firebase.NotificationMode;

public interface SplashPresenter extends Presenter<SplashView> {

    void checkForceUpdate(NotificationMode notificationType, String occurrenceId);

    void routeAfterQuestionnaire();
}
