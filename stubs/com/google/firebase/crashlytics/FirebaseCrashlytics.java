// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (not served on Maven Central): keeps custom keys and log lines in memory and writes reports to android.util.Log.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final int MAX_LOG_LINES = 64;
    private static final int MAX_KEYS = 64;
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final Map<String, String> customKeys = new LinkedHashMap<>();
    private final Deque<String> logLines = new ArrayDeque<>();
    private boolean collectionEnabled = true;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
        Log.d(TAG, "Collection " + (enabled ? "enabled" : "disabled"));
    }

    public synchronized void log(String message) {
        // The real library caps its log by size, about 64 KB, not by a count of lines.
        if (logLines.size() == MAX_LOG_LINES) {
            logLines.removeFirst();
        }
        logLines.addLast(System.currentTimeMillis() + " " + message);
        Log.d(TAG, message);
    }

    public synchronized void setCustomKey(String key, String value) {
        if (key == null) {
            return;
        }
        String trimmed = key.trim();
        if (!customKeys.containsKey(trimmed) && customKeys.size() >= MAX_KEYS) {
            Log.w(TAG, "Custom key limit reached, dropping " + trimmed);
            return;
        }
        // Keys and values are stored at full length here; the real library cuts each one to 1024
        // characters.
        customKeys.put(trimmed, value == null ? "" : value);
        Log.d(TAG, "Key " + trimmed + " = " + value);
    }

    public synchronized void recordException(Throwable throwable) {
        if (throwable == null) {
            Log.w(TAG, "A null value was passed to recordException. Ignoring.");
            return;
        }
        if (!collectionEnabled) {
            return;
        }
        StringBuilder report = new StringBuilder("Non-fatal exception recorded");
        report.append("\nkeys: ").append(customKeys);
        for (String line : logLines) {
            report.append("\nlog: ").append(line);
        }
        Log.e(TAG, report.toString(), throwable);
    }
}
