/*
 * Bundles thresholds, a version string and an allowed attempt count, all fixed at construction
 * with no setters; the SpThresholds object itself stays mutable through its own setters.
 */
package io.intrepid.sonde.data.model;

public class SuitableSpConfig {

    private int allowedAttempts;
    private SpThresholds spThresholds;
    private String version;

    public SuitableSpConfig(SpThresholds spThresholds, String version, int allowedAttempts) {
        this.spThresholds = spThresholds;
        this.version = version;
        this.allowedAttempts = allowedAttempts;
    }

    public int getAllowedAttempts() {
        return allowedAttempts;
    }

    public SpThresholds getSpThresholds() {
        return spThresholds;
    }

    public String getVersion() {
        return version;
    }
}
