/*
 * Sends every app analytics event to both Firebase Analytics and the Facebook app-events logger
 * with one shared parameter bundle. A single instance, created when the class is first used, holds
 * both loggers and a configuration repository, all built from the application context. logEvent
 * copies the caller's parameters, adds the stored token name when one exists and the deferred-link
 * flag, then logs to both services. Session start and end events also produce an extra
 * Facebook-only event.
 */
package io.intrepid.sonde.analytics;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.repository.ConfigurationRepositoryImpl;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.nova_athena.models.token.GlobalToken;

public class AnalyticsTracker {
    /**
     * Built during class initialization, so SondeApplication.getInstance() must already return the
     * application before anything touches this class.
     */
    private static AnalyticsTracker instance = new AnalyticsTracker();

    private final FirebaseAnalytics firebaseAnalytics =
            FirebaseAnalytics.getInstance(SondeApplication.getInstance());
    private final AppEventsLogger facebookLogger =
            AppEventsLogger.newLogger(SondeApplication.getInstance());
    private final ConfigurationRepositoryImpl configRepository =
            new ConfigurationRepositoryImpl(SharedPreferenceStore.getInstance(SondeApplication.getInstance()));

    private AnalyticsTracker() {
    }

    public static AnalyticsTracker getInstance() {
        return instance;
    }

    public void logEvent(String eventName, EventParam... params) {
        Bundle bundle = new Bundle();
        // Bundle.putString replaces an existing key, so if two params share a key the later one
        // wins.
        for (EventParam param : params) {
            bundle.putString(param.getKey(), param.getValue());
        }

        // The token name is added only when a global token is stored; a caller param named "token"
        // is then overwritten.
        GlobalToken tokenDetail = configRepository.getGlobalTokenDetail();
        if (tokenDetail != null) {
            bundle.putString("token", tokenDetail.getTokenName());
        }

        // Whether the Facebook deferred link flag is set
        bundle.putString("is_fb_deferred_link",
                String.valueOf(configRepository.isFbDeferredLink()));

        firebaseAnalytics.logEvent(eventName, bundle);
        facebookLogger.logEvent(eventName, bundle);

        // Extra Facebook events for session start and end
        if ("start_session".equalsIgnoreCase(eventName)) {
            // The match ignores case, so "START_SESSION" also triggers it, and the extra event
            // reuses the same bundle as the main one.
            facebookLogger.logEvent("StartTrial", bundle);
        } else if ("end_session".equalsIgnoreCase(eventName)) {
            facebookLogger.logEvent("fb_mobile_tutorial_completion", bundle);
        }
    }
}
