/*
 * Check-in results screen: it shows either the result excerpt with its action text or the
 * about-your-score text, switches technician mode, and navigates home.
 */
package io.intrepid.sonde.screens.checkin;

import io.intrepid.sonde.base.MvpView;

public interface CheckinResultsView extends MvpView {
    void showAboutYourScore(String aboutYourScore);

    void setTechnicianMode(Boolean technicianMode);

    void showExcerpt(String resultExcerpt, String takeActionMessage);

    void navigateToHome();
}
