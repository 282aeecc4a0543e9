/*
 * Contract the notification presenter drives; besides its own state methods, it inherits onChanged
 * from BooleanListener and onNotificationClick from NotificationAdapter's click listener, and
 * NotificationActivity implements both.
 */
package io.intrepid.sonde.nova_athena.screens.notification;

import android.content.Context;

import io.intrepid.sonde.base.BooleanListener;
import io.intrepid.sonde.base.MvpView;
import io.intrepid.sonde.nova_athena.models.notification.NotificationModel;

import java.util.ArrayList;
import java.util.Map;

public interface NotificationView extends MvpView, BooleanListener, NotificationAdapter.OnNotificationClickListener {
    void showNoInternet();

    Context getContext();

    void showGroupedNotifications(Map<String, ArrayList<NotificationModel>> groups);

    void showEmptyState();
    void showErrorState();
}
