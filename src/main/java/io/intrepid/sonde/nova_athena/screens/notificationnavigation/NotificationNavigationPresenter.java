/*
 * Presenter contract for this screen, adding nothing to the base Presenter bound to
 * NotificationNavigationView.
 */
package io.intrepid.sonde.nova_athena.screens.notificationnavigation;

import io.intrepid.sonde.base.Presenter;

public interface NotificationNavigationPresenter extends Presenter<NotificationNavigationView>{
}
