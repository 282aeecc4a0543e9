/*
 * Groups NotificationModel items under one label for display.
 */
package io.intrepid.sonde.nova_athena.models.notification;

import java.util.ArrayList;

public class UINotificationModel {

    String label;
    ArrayList<NotificationModel> notifications;

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through
     * getNotifications.
     */
    public UINotificationModel(String label, ArrayList<NotificationModel> notifications) {
        this.label = label;
        this.notifications = notifications;
    }

    public String getLabel() {
        return label;
    }

    public ArrayList<NotificationModel> getNotifications() {
        return notifications;
    }
}
