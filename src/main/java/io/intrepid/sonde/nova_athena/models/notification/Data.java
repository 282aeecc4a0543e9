/*
 * Gson target for the "data" object of a notification payload: five fields mapped from JSON keys
 * and exposed through getters only, so values come from deserialization or from code in the same
 * package.
 */
package io.intrepid.sonde.nova_athena.models.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("body")
    @Expose
    String body;
    @SerializedName("entity_id")
    @Expose
    Long entityId;
    @SerializedName("notification_instance_id")
    @Expose
    String notificationInstanceId;
    @SerializedName("notificationType")
    @Expose
    String notificationType;
    @SerializedName("title")
    @Expose
    String title;

    public String getBody() {
        return body;
    }

    public Long getEntityId() {
        return entityId;
    }

    public String getNotificationInstanceId() {
        return notificationInstanceId;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public String getTitle() {
        return title;
    }
}
