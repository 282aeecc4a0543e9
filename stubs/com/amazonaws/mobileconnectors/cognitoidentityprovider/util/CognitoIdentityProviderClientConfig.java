// Stand-in for com.amazonaws.mobileconnectors.cognitoidentityprovider.util.CognitoIdentityProviderClientConfig (aws-android-sdk-cognitoidentityprovider, not served on Maven Central): how close to expiry a cached session counts as needing a refresh.
package com.amazonaws.mobileconnectors.cognitoidentityprovider.util;

import com.amazonaws.AmazonClientException;

public final class CognitoIdentityProviderClientConfig {
    private static final long MAX_REFRESH_THRESHOLD_MILLIS = 30 * 60 * 1000L;
    private static volatile long refreshThreshold = 5 * 60 * 1000L;

    private CognitoIdentityProviderClientConfig() {
    }

    /** Process-wide, in milliseconds: 0 to 30 minutes. */
    public static void setRefreshThreshold(long threshold) {
        if (threshold < 0 || threshold > MAX_REFRESH_THRESHOLD_MILLIS) {
            throw new AmazonClientException("The refresh threshold must be between 0 and "
                    + MAX_REFRESH_THRESHOLD_MILLIS + " milliseconds");
        }
        refreshThreshold = threshold;
    }

    public static long getRefreshThreshold() {
        return refreshThreshold;
    }
}
