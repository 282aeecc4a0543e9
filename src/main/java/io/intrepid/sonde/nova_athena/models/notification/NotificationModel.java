/*
 * One user notification as parsed by Gson: its content wrapper, read flag, send time and per-user
 * instance id.
 */
package io.intrepid.sonde.nova_athena.models.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationModel {

    @SerializedName("notification_content")
    @Expose
    NotificationContent notificationContent;
    @SerializedName("read")
    @Expose
    Boolean read;
    @SerializedName("sent_at")
    @Expose
    String sentAt;
    @SerializedName("user_notification_instance_id")
    @Expose
    String userNotificationInstanceId;

    public NotificationContent getNotificationContent() {
        return notificationContent;
    }

    public Boolean getRead() {
        return read;
    }

    /**
     * Appends three zeros to the text as received, so "12" comes back as "12000", a thousandfold
     * value once parsed as a number.
     */
    public String getSentAt() {
        return sentAt + "000";
    }

    public String getUserNotificationInstanceId() {
        return userNotificationInstanceId;
    }
}
