/*
 * Sends the stored FCM token together with the device's ANDROID_ID to the backend, one request per
 * start intent, run on IntentService's worker thread.
 */
package io.intrepid.sonde.firebase;

import android.app.IntentService;
import android.content.Intent;
import android.provider.Settings;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.di.PreferenceStore;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.models.FirebaseTokenRequestBody;
import io.intrepid.sonde.rest.SondeRetrofitClient;

public class UpdateFcmTokenService extends IntentService {

    public UpdateFcmTokenService() {
        super(UpdateFcmTokenService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The token comes from preferences, not from the intent, so each start sends whatever is
        // stored at that moment, even a null token.
        PreferenceStore preferenceStore = SharedPreferenceStore.getInstance(SondeApplication.getInstance());
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String token = preferenceStore.getFcmToken();
        // Logs only whether a token exists, never its value.
        m.a.a.d("FIREBASE TOKEN--" + (token == null ? "missing" : "present"));
        // The success callback does nothing, and failures are passed to m.a.a::a.
        SondeRetrofitClient.getApi(this)
                .updateFirebaseToken(new FirebaseTokenRequestBody(token, android_id))
                .a(voidResponse -> {

                }, m.a.a::a);
    }
}
