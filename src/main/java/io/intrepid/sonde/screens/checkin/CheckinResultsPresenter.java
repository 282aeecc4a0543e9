/*
 * Actions the check-in results screen sends to its presenter; onBackPressed returns whether the
 * press was handled.
 */
package io.intrepid.sonde.screens.checkin;

import io.intrepid.sonde.base.Presenter;

public interface CheckinResultsPresenter extends Presenter<CheckinResultsView> {
    void onHomeClicked();

    void onResultSelected(int position);

    void onLearnMoreClicked();

    void loadTechnicianStatus();

    boolean onBackPressed();
}
