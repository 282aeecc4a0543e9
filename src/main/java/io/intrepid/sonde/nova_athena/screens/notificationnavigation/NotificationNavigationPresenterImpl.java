package io.intrepid.sonde.nova_athena.screens.notificationnavigation;

import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Waits 2000 ms after attach, then asks the view to go home.
 */
public class NotificationNavigationPresenterImpl extends BasePresenter<NotificationNavigationView>
    implements NotificationNavigationPresenter {

  public NotificationNavigationPresenterImpl(NotificationNavigationView view,
                                             PresenterDependencies presenterDependencies) {
    super(view, presenterDependencies);
  }

  private Timer homeNavigationTimer;

  // Navigates home after a two second delay, if a view is still attached.
  private void scheduleHomeNavigation() {
    if (homeNavigationTimer != null) {
      homeNavigationTimer.cancel();
    }
    final Timer timer = new Timer();
    homeNavigationTimer = timer;
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        if(view!=null){
          view.goToHome();
        }
        timer.cancel();
      }
    }, 2000);
  }

  @Override
  public void onViewAttached() {
    // Every attach schedules a new navigation. Attaching again within 2000 ms replaces the pending one.
    scheduleHomeNavigation();
  }
}
