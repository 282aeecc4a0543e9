/*
 * Plain holder for one notification row: type, type icon, title, description, duration text, time,
 * a read flag and a duration-visibility flag, all filled and read through setters and getters.
 * Nothing here applies format rules, so time and durationtext are stored exactly as given.
 */
package io.intrepid.sonde.nova_athena.models;

public class NotificationModel {

    private String notificationType;
    private String notificationTypeIcon;
    private String title;
    private String description;
    private String durationtext;
    private String time;
    /**
     * Both flags are boxed Booleans that start null. getNotificationReadFlag and
     * getDurationVisible return null until set, and unboxing that null throws
     * NullPointerException.
     */
    private Boolean notificationReadFlag;
    private Boolean isDurationVisible;



    public String getDescription() {
        return description;
    }

    /**
     * The getter drops the "is" prefix: the field isDurationVisible pairs with getDurationVisible
     * and setDurationVisible.
     */
    public Boolean getDurationVisible() {
        return isDurationVisible;
    }

    public String getDurationtext() {
        return durationtext;
    }

    public Boolean getNotificationReadFlag() {
        return notificationReadFlag;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public String getNotificationTypeIcon() {
        return notificationTypeIcon;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDurationVisible(Boolean durationVisible) {
        isDurationVisible = durationVisible;
    }

    public void setDurationtext(String durationtext) {
        this.durationtext = durationtext;
    }

    public void setNotificationReadFlag(Boolean notificationReadFlag) {
        this.notificationReadFlag = notificationReadFlag;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public void setNotificationTypeIcon(String notificationTypeIcon) {
        this.notificationTypeIcon = notificationTypeIcon;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
