// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings (not served on Maven Central): fetch settings, kept though nothing is fetched.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    private final long fetchTimeoutInSeconds;
    private final long minimumFetchIntervalInSeconds;

    private FirebaseRemoteConfigSettings(Builder builder) {
        this.fetchTimeoutInSeconds = builder.fetchTimeoutInSeconds;
        this.minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds;
    }

    @Override
    public String toString() {
        return "fetchTimeout=" + fetchTimeoutInSeconds + "s, minimumFetchInterval=" + minimumFetchIntervalInSeconds + "s";
    }

    /**
     * This builder has no setters, unlike the real one, so every settings object keeps the
     * defaults of 60 seconds and 12 hours.
     */
    public static class Builder {
        private long fetchTimeoutInSeconds = 60L;
        private long minimumFetchIntervalInSeconds = 12L * 60L * 60L;

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
