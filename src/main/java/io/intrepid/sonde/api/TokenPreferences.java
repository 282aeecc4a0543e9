/*
 * Reads and writes one string, the auth token, under the "auth_token" key in the app's default
 * shared preferences.
 */
package io.intrepid.sonde.api;

import android.preference.PreferenceManager;

import io.intrepid.sonde.SondeApplication;

public class TokenPreferences {

    public static String getAuthToken() {
        // Returns null when no token has been saved yet.
        return PreferenceManager.getDefaultSharedPreferences(SondeApplication.getInstance())
                .getString("auth_token", null);
    }

    /**
     * apply() writes to disk asynchronously, but later reads in this process already see the new
     * value.
     */
    public static void saveAuthToken(String authToken) {
        PreferenceManager.getDefaultSharedPreferences(SondeApplication.getInstance())
                .edit()
                .putString("auth_token", authToken)
                .apply();
    }
}
