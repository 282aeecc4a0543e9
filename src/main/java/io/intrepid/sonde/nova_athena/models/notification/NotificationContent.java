/*
 * Pairs the "data" and "notification" objects of one notification; NotificationModel reaches both
 * through this wrapper.
 */
package io.intrepid.sonde.nova_athena.models.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationContent {

    @SerializedName("data")
    @Expose
    Data data;
    @SerializedName("notification")
    @Expose
    Notification notification;

    public Data getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }
}
