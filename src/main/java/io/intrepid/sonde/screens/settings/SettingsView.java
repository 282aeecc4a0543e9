/*
 * Callbacks SettingsPresenterImpl uses to drive the settings screen; as a BooleanListener it also
 * receives the busy flag, which SettingsFragment turns into its loading overlay.
 */
package io.intrepid.sonde.screens.settings;

import io.intrepid.sonde.base.BooleanListener;
import io.intrepid.sonde.base.MvpView;

public interface SettingsView extends MvpView, BooleanListener {
    void showError(int res);

    void navigateToLogin();

    void showLogoutDialog(int pendingActionId, int stringResId, int sureStringResId);

    void openUrl(String url);

    void navigateToSettingsMore();

    void navigateToAboutStudy();

    void navigateToNotifications();

    void navigateToTechnician();

    void hideReviewConsent();

    void navigateToReviewConsent();

    void showStudyId(String studyId);

    void setTechnicianMode(boolean isTechnician);
}
