/*
 * Declares the callbacks HomeActivity forwards to its presenter: button taps, start and
 * animation-end events, and the outcomes of session and token dialogs.
 */
package io.intrepid.sonde.nova_athena.screens.home;

import io.intrepid.sonde.base.Presenter;

public interface HomePresenter extends Presenter<HomeView> {
    void onPlayClicked();

    void onConfigureClicked();

    void onViewStarted();

    void onHomeAnimationEnd();

    void onSessionContinueResult(boolean continueSession);

    void onResume();

    void onTokenUpdated();

    void onTokenChanged();

    void onNavigateToConditions();

    void onNavigateToScreeningResult();

}
