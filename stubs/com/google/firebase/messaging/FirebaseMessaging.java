// Stand-in for com.google.firebase.messaging.FirebaseMessaging (not served on Maven Central): a push token made once on the device, kept in SharedPreferences, handed out through gms Tasks.
package com.google.firebase.messaging;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.security.SecureRandom;

public class FirebaseMessaging {
    private static final String TAG = "FirebaseMessaging";
    static final String PREFERENCES = "com.google.firebase.messaging";
    static final String KEY_TOKEN = "token";
    private static FirebaseMessaging instance;

    private final Context context;
    private final SecureRandom random = new SecureRandom();

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging(FirebaseApp.getInstance().getApplicationContext());
        }
        return instance;
    }

    public Task<String> getToken() {
        String token;
        boolean created = false;
        synchronized (this) {
            SharedPreferences preferences = preferences();
            token = preferences.getString(KEY_TOKEN, null);
            if (token == null) {
                token = newToken();
                if (!preferences.edit().putString(KEY_TOKEN, token).commit()) {
                    return Tasks.forException(new IOException("Could not store the push token"));
                }
                created = true;
            }
        }
        if (created) {
            deliverNewToken(token);
        }
        // This task is already complete when it is returned. The real getToken completes later,
        // after a request to the server.
        return Tasks.forResult(token);
    }

    public Task<Void> deleteToken() {
        synchronized (this) {
            // Only the stored copy is removed here; the real method also deletes the token on the
            // server.
            if (!preferences().edit().remove(KEY_TOKEN).commit()) {
                return Tasks.forException(new IOException("Could not delete the push token"));
            }
        }
        Log.d(TAG, "Push token deleted");
        return Tasks.forResult(null);
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private String newToken() {
        byte[] instanceId = new byte[8];
        byte[] secret = new byte[96];
        random.nextBytes(instanceId);
        random.nextBytes(secret);
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        return Base64.encodeToString(instanceId, flags) + ":" + Base64.encodeToString(secret, flags);
    }

    /** Hands a new token to the app's messaging service, as the real library does through onNewToken. */
    private void deliverNewToken(String token) {
        Intent query = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveService(query, 0);
        if (info == null || info.serviceInfo == null) {
            Log.d(TAG, "No messaging service declared; new token not delivered");
            return;
        }
        Intent intent = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN)
                .setComponent(new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name))
                .putExtra(FirebaseMessagingService.EXTRA_TOKEN, token);
        try {
            context.startService(intent);
        } catch (RuntimeException e) {
            Log.w(TAG, "Could not deliver the new token", e);
        }
    }
}
