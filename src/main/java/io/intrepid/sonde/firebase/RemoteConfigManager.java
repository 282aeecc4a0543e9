package io.intrepid.sonde.firebase;

import com.google.firebase.remoteconfig.k_2;
import com.google.firebase.remoteconfig.p;
import com.google.gson.Gson;

import e.d.a.c.h.d_2;

import f.b.u;
import f.b.x;

import io.intrepid.sonde.data.model.SpRemoteConfiguration;
import io.intrepid.sonde.util.PushTokenProvider;
import io.sonde.R;

import m.a.a;

public class RemoteConfigManager {

    public static void initRemoteConfig() {
        k_2 firebaseRemoteConfig = k_2.e();
        p firebaseRemoteConfigSettings =
                new p.b()
                        .a();
        firebaseRemoteConfig.b(firebaseRemoteConfigSettings);
        // Defaults are loaded from XML so that values can be read before any fetch completes.
        firebaseRemoteConfig.a(R.xml.remote_config_defaults);
    }

    public u<Boolean> fetchRemoteConfig() {
        return u.a((x<Boolean>) emitter -> {
            k_2.e().c().a(new PushTokenProvider.ThreadExecutor(), (d_2<Boolean>) task -> {
                if (!emitter.b()) {
                    if (task.e()) {
                        emitter.a(true);
                    } else {
                        // Falls back to a generic Throwable when the task gives no exception.
                        emitter.a(task.a() != null ? task.a() : new Throwable("Failed to fetch firebase remote config"));
                    }
                }
            });
        });
    }

    /**
     * Returns null on any exception. Gson also returns null for a null or empty string, so callers
     * must handle null.
     */
    public SpRemoteConfiguration loadConfiguration() {
        try {
            k_2 remote_config = k_2.e();
            String configString = remote_config.a("elck_configs_v3");
            Gson gson = new Gson();
            return gson.fromJson(configString, SpRemoteConfiguration.class);
        } catch (Exception e) {
            a.a(e);
            return null;
        }
    }
}
