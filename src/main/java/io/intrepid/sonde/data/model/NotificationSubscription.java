/*
 * Pairs a subscription id with an array of medium strings, settable in code.
 */
package io.intrepid.sonde.data.model;

public class NotificationSubscription {
    private String id;
    private String[] medium;

    public String getId() {
        return id;
    }

    /**
     * Returns the stored array itself, so changes made to it by the caller show up in this object.
     */
    public String[] getMedium() {
        return medium;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMedium(String[] medium) {
        this.medium = medium;
    }
}
