/*
 * Top-level configuration parsed from JSON: id, type, allowed attempt count, supported sample
 * rates and per-activity settings. It has only getters, so its values come from parsing alone.
 */
package io.intrepid.sonde.data.model;

import java.util.List;

public class SpConfiguration {
    private List<SpActivitiesConfig> activities;
    /**
     * Primitive int, so an absent key parses as 0 attempts.
     */
    private int allowAttempts;
    private int id;
    /**
     * Holds integers as received from the JSON.
     */
    private List<Integer> supportedSampleRate;
    private String type;

    public List<SpActivitiesConfig> getActivities() {
        return activities;
    }

    public int getAllowAttempts() {
        return allowAttempts;
    }

    public int getId() {
        return id;
    }

    public List<Integer> getSupportedSampleRate() {
        return supportedSampleRate;
    }

    public String getType() {
        return type;
    }

}
