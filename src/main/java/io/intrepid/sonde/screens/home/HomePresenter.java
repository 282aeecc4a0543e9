/*
 * Presenter contract for the home screen; HomeActivity calls these when its dialogs close and on
 * each resume.
 */
package io.intrepid.sonde.screens.home;

import io.intrepid.sonde.base.Presenter;

public interface HomePresenter extends Presenter<HomeView> {
    void onInactiveStudyDismissed();
    void onTokenUpdated();
    void onTokenDeletedAcknowledged();
    void onResumed();

}
