/*
 * Maps notification type strings to enum constants; each constant holds its string in id.
 */
package io.intrepid.sonde.models;

public enum NotificationType {

    RECURRING("recurring"),
    VERSION_UPDATE("version_update"),
    TOKEN("token"),
    USER_TOKEN("user_token");

    public String id;

    NotificationType(String id) {
        this.id = id;
    }

    /**
     * Compares each constant's id with the argument using equals. It returns null when nothing
     * matches, including a null argument. For example, "token" gives TOKEN and "TOKEN" gives null.
     */
    public static NotificationType getNotificationType(String id) {
        for (NotificationType type : NotificationType.values()) {
            if (type.id != null && type.id.equals(id)) {
                return type;
            }
        }
        return null;
    }
}
