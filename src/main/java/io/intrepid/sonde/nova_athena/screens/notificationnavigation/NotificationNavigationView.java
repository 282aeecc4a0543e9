/*
 * View contract that the presenter's timer drives through goToHome.
 */
package io.intrepid.sonde.nova_athena.screens.notificationnavigation;

import io.intrepid.sonde.base.MvpView;

public interface NotificationNavigationView extends MvpView{
  void goToHome();
}
