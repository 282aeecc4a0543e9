/*
 * Logs the user out in the background. Each handled intent asks the server to remove this device's
 * Firebase token, identified by the stored FCM token and the device's ANDROID_ID. Whether that
 * call succeeds or fails, the service then cancels all notifications, signs the current Cognito
 * user out and clears the stored configuration data.
 */
package io.intrepid.sonde.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;

import f.b.d0.c_2;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.cognito.CognitoConfig;
import io.intrepid.sonde.di.PreferenceStore;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.models.FirebaseTokenRequestBody;
import io.intrepid.sonde.repository.ConfigurationRepositoryImpl;
import io.intrepid.sonde.rest.SondeRetrofitClient;

import java.util.concurrent.TimeUnit;

public class LogOutService extends IntentService {

    /**
     * Created together with the service object; supplies the FCM token that is sent for removal.
     */
    private final PreferenceStore preferences = SharedPreferenceStore.getInstance(SondeApplication.getInstance());
    private final ConfigurationRepositoryImpl dataService;

    public LogOutService() {
        super(LogOutService.class.getSimpleName());
        dataService = new ConfigurationRepositoryImpl(SharedPreferenceStore.getInstance(SondeApplication.getInstance()));
    }

    /**
     * These steps run in this order on both the success path and the error path of the token
     * removal.
     */
    private void logOut() {
        cancelNotifications();
        signOutUser();
        clearData();
    }

    private void cancelNotifications() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    private void clearData() {
        dataService.clearData();
    }

    private void signOutUser() {
        CognitoConfig.getUserPool().getCurrentUser().signOut();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // ANDROID_ID together with the stored FCM token identifies which device registration the
        // server should drop.
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String fcmToken = preferences.getFcmToken();
        f.b.b0.b disposable = SondeRetrofitClient.getApi(this)
                .removeFirebaseToken(new FirebaseTokenRequestBody(fcmToken, deviceId))
                .a(3L, TimeUnit.SECONDS).a((c_2<Void>) response -> {
                    logOut();
                }, error -> {
                    logOut();
                });
        new f.b.b0.a(disposable);
    }
}
