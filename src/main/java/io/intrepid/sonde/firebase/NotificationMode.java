/*
 * Maps a message's mode string to one of three constants by exact, case-sensitive comparison.
 */
package io.intrepid.sonde.firebase;

public enum NotificationMode {
    STUDY("STUDY"),
    MEASURE("MEASURE"),
    TOKEN("TOKEN");

    private final String mode;

    NotificationMode(String mode) {
        this.mode = mode;
    }

    /**
     * Returns null for an unknown string and for null input, since equals against a null argument
     * is false.
     */
    public static NotificationMode getNotificationMod(String value) {
        for (NotificationMode mode : values()) {
            if (mode.mode.equals(value)) {
                return mode;
            }
        }
        return null;
    }
}
