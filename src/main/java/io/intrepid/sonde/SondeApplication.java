/*
 * Application subclass that does process-wide setup in onCreate and keeps a static reference to
 * itself for getInstance. onCreate sets up Cognito when a global token is stored, then starts
 * Firebase and Crashlytics and installs the CloudWatch logger. It then sets the default font
 * through a Calligraphy interceptor, creates the notification channel, starts remote config and
 * logs the installer package. The token field lives only in memory and is read and written through
 * its accessors.
 */
package io.intrepid.sonde;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.firebase.FirebaseApp;

import f.a.a.a.f_2;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.cognito.CognitoConfig;
import io.intrepid.sonde.repository.ConfigurationRepositoryImpl;
import io.intrepid.sonde.data.db.SondeDatabase;
import io.intrepid.sonde.di.PreferenceStore;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.firebase.RemoteConfigManager;
import io.intrepid.sonde.logging.CloudWatchLogger;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.util.CrashLogger;
import io.sonde.R;

public class SondeApplication extends Application {



    /**
     * Assigned in onCreate; until then getInstance() returns null.
     */
    private static SondeApplication instance;
    private String token;

    public static boolean isReady;

    public static boolean isInForeground;

    private void logInstallerPackage(String installerPackageName){
        CrashLogger.logInstallSource(installerPackageName);
    }

    /**
     * Notification channels exist only on Android 8.0 (API 26) and later, so on older versions
     * nothing is created. The channel id comes from a string resource, and notifications must use
     * that same id.
     */
    private void createNotificationChannel () {
        // Create the NotificationChannel, only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name);
            String description = getString(R.string.tag_line);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(getString(R.string.CHANNEL_ID), name, importance);
            channel.setDescription(description);
            // Register the channel with the system
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * @return Current instance of the application
     */

    public static SondeApplication getInstance() {
        return instance;
    }

    /**
     * The interceptor makes Roboto Regular the default font and reads per-view overrides from the
     * fontPath attribute; the built result is then passed to f_2.b.
     */
    private void initCalligraphy() {
        f_2.a builder = f_2.e();
        builder.a(new CalligraphyInterceptor(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Roboto-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        ));
        f_2.b(builder.a());
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Builds a new PresenterDependencies on each call; the preference store and the API client
     * come from their own getInstance and getApi factories.
     */
    public PresenterDependencies createDependencies() {
        final PreferenceStore preferenceStore = SharedPreferenceStore.getInstance(this);

        return new PresenterDependencies(
                f.b.h0.a.b(),
                f.b.a0.b.a.a(),
                preferenceStore,
                SondeRetrofitClient.getApi(this));

    }

    public SondeDatabase getDatabase() {
        return SondeDatabase.getInstance(getApplicationContext());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        ConfigurationRepositoryImpl repository =
                new ConfigurationRepositoryImpl(SharedPreferenceStore.getInstance(this));
        // A user pool is created only when a global token detail was saved earlier. instance is
        // assigned after this, so on a fresh process getInstance() is still null while
        // createUserPool runs.
        if (repository.getGlobalTokenDetail() != null) {
            CognitoConfig.createUserPool(this);
        }

        instance = this;

        d.q.a.d(this);

        FirebaseApp.initializeApp(this);
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        i.a.a.a.a.a(this);
        CloudWatchLogger.install();

        initCalligraphy();

        createNotificationChannel();

        RemoteConfigManager.initRemoteConfig();

        String packageName = this.getPackageName();
        PackageManager packageManager = this.getPackageManager();
        String installerPackageName = packageManager.getInstallerPackageName(packageName);

        // String.valueOf turns a null installer name, returned when the installer is unknown, into
        // the text "null".
        logInstallerPackage(String.valueOf(installerPackageName));
    }
}
