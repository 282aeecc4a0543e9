/*
 * String key/value pair that AnalyticsTracker.logEvent copies into the event bundle; both values
 * are set in the constructor and only read afterwards.
 */
package io.intrepid.sonde.analytics;

public class EventParam {
    private String key;
    private String value;

    public EventParam(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
