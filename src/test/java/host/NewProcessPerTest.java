package host;

import java.lang.reflect.Field;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import io.intrepid.sonde.cognito.CognitoConfig;
import io.intrepid.sonde.data.db.SondeDatabase;
import io.intrepid.sonde.rest.SondeRetrofitClient;

/**
 * Each test runs on a new device in a new app process: Robolectric gives it a new Application and
 * empty app data, and this drops the process-wide singletons the app keeps in static fields, which
 * would otherwise still hold the earlier test's Application, preferences, database and clients.
 */
public class NewProcessPerTest implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            SondeDatabase database = (SondeDatabase) take("io.intrepid.sonde.data.db.SondeDatabase", "INSTANCE");
            if (database != null) {
                database.close();
            }
            take("io.intrepid.sonde.di.SharedPreferenceStore", "instance");
            take("io.intrepid.sonde.cognito.CognitoConfig", "configurationRepository");
            take("io.intrepid.sonde.e.StringCipher", "instance");
            take("io.intrepid.sonde.datasource.network.DownloadClient", "instance");
            take("com.google.firebase.FirebaseApp", "defaultApp");
            take("com.google.firebase.remoteconfig.FirebaseRemoteConfig", "instance");
            take("com.google.firebase.messaging.FirebaseMessaging", "instance");
            take("com.google.firebase.analytics.FirebaseAnalytics", "instance");
            take("androidx.work.impl.WorkManagerImpl", "sDefaultInstance");
            Class<?> application = Class.forName("io.intrepid.sonde.SondeApplication");
            application.getField("isInForeground").setBoolean(null, false);
            application.getField("isReady").setBoolean(null, false);
            freshProcessLifecycle();
            // A tap's debounce is let go by a post to the main looper, which a test that ended at once never ran.
            // Before the sandbox's first test there is no main looper yet, and no tap has been made.
            if (android.os.Looper.getMainLooper() != null) {
                set(Class.forName("butterknife.internal.DebouncingOnClickListener"), null, "enabled", true);
            }
            CognitoConfig.clear();
            SondeRetrofitClient.clearInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * lifecycle-process keeps the process's lifecycle owner (and whether its initializer ran) in
     * statics: a new process starts them anew, with no activity started yet.
     */
    private static void freshProcessLifecycle() throws ReflectiveOperationException {
        Class<?> type = Class.forName("androidx.lifecycle.ProcessLifecycleOwner");
        Object owner = type.getMethod("get").invoke(null);
        set(type, owner, "mStartedCounter", 0);
        set(type, owner, "mResumedCounter", 0);
        set(type, owner, "mPauseSent", true);
        set(type, owner, "mStopSent", true);
        set(type, owner, "mRegistry", new androidx.lifecycle.LifecycleRegistry((androidx.lifecycle.LifecycleOwner) owner));
        Field initialized = Class.forName("androidx.lifecycle.LifecycleDispatcher").getDeclaredField("sInitialized");
        initialized.setAccessible(true);
        ((java.util.concurrent.atomic.AtomicBoolean) initialized.get(null)).set(false);
    }

    private static void set(Class<?> type, Object target, String fieldName, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** Sets the static field to null and returns what it held. */
    private static Object take(String className, String fieldName) throws ReflectiveOperationException {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        Object value = field.get(null);
        field.set(null, null);
        return value;
    }
}
