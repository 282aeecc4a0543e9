/*
 * Wraps Firebase Remote Config in three steps. initRemoteConfig installs default settings and the
 * bundled XML defaults. fetchRemoteConfig fetches and activates remote values behind a reactive
 * wrapper. loadConfiguration parses the "elck_configs_v3" string as JSON into an
 * SpRemoteConfiguration. Calling initRemoteConfig first means that reads made before any fetch
 * completes come from the bundled defaults.
 */
package io.intrepid.sonde.firebase;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;

import com.google.android.gms.tasks.OnCompleteListener;

import f.b.u;
import f.b.x;

import io.intrepid.sonde.data.model.SpRemoteConfiguration;
import io.intrepid.sonde.util.PushTokenProvider;
import io.sonde.R;

import m.a.a;

public class RemoteConfigManager {

    public static void initRemoteConfig() {
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings firebaseRemoteConfigSettings =
                new FirebaseRemoteConfigSettings.Builder()
                        .build();
        // Both setters are asynchronous and their tasks are not awaited, so the settings may not
        // be in place yet when this method returns.
        firebaseRemoteConfig.setConfigSettingsAsync(firebaseRemoteConfigSettings);
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
    }

    public u<Boolean> fetchRemoteConfig() {
        return u.a((x<Boolean>) emitter -> {
            // The listener runs on PushTokenProvider.ThreadExecutor and signals the emitter only
            // when emitter.b() is false. A failed task that carries no exception is reported with
            // a generic Throwable.
            FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(new PushTokenProvider.ThreadExecutor(), (OnCompleteListener<Boolean>) task -> {
                if (!emitter.b()) {
                    if (task.isSuccessful()) {
                        emitter.a(true);
                    } else {
                        emitter.a(task.getException() != null ? task.getException() : new Throwable("Failed to fetch firebase remote config"));
                    }
                }
            });
        });
    }

    public SpRemoteConfiguration loadConfiguration() {
        try {
            FirebaseRemoteConfig remote_config = FirebaseRemoteConfig.getInstance();
            String configString = remote_config.getString("elck_configs_v3");
            Gson gson = new Gson();
            // Gson returns null for an empty string. Malformed JSON throws, and the catch below
            // hands the exception to a.a and returns null.
            return gson.fromJson(configString, SpRemoteConfiguration.class);
        } catch (Exception e) {
            a.a(e);
            return null;
        }
    }
}
