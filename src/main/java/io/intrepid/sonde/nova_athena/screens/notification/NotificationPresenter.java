/*
 * Presenter contract for the notification list, adding the loadNotifications request.
 */
package io.intrepid.sonde.nova_athena.screens.notification;

import io.intrepid.sonde.base.Presenter;

public interface NotificationPresenter extends Presenter<NotificationView> {
    void loadNotifications();
}
