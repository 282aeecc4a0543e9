/*
 * Checks the launcher's forced-update path. A second backend is started whose seed requires app
 * version Cronus_9.0.0, and the interceptor's system property points the app at it. confirmUpdate
 * launches splash, waits for the dialog activity, clicks its button and feeds the dialog's result
 * back to splash. It then checks that splash opened the seed's forceUpdateURL in a view intent and
 * is finishing. The second test first marks the update as hosted off the store and gives it its
 * own URL. tearDown restores the property to the shared backend and stops the second server.
 */
package io.intrepid.sonde.nova_athena.screens.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.backend.BackendServer;
import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.nova_athena.screens.alertdialog.DialogActivity;
import io.intrepid.sonde.rest.BackendAddressInterceptor;
import io.sonde.R;

/**
 * When the server requires another app version than this one, the launcher shows the update
 * dialog instead of routing on, and its button opens the store. (A matching version routes on:
 * AppStartTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class ForceUpdateTest {

    /**
     * Holds the server that confirmUpdate starts and tearDown stops.
     */
    private BackendServer newerAppServer;

    @After
    public void tearDown() throws Exception {
        // The property is pointed back at the shared backend before this server stops. Otherwise
        // later tests in the same process would send their requests to a stopped server.
        System.setProperty(BackendAddressInterceptor.PROPERTY, AppHost.startBackend().getBaseUrl());
        newerAppServer.stop();
    }

    @Test
    public void anotherRequiredVersionShowsTheUpdateDialogWhoseButtonOpensTheStore() throws Exception {
        confirmUpdate(BackendServer.loadSeed());
    }

    @Test
    public void anUpdateHostedOffTheStoreOpensItsOwnAddress() throws Exception {
        JsonObject seed = BackendServer.loadSeed();
        seed.getAsJsonObject("mobileApp").addProperty("isHostedOnPlayStore", false);
        seed.getAsJsonObject("mobileApp").addProperty("forceUpdateURL", "https://updates.example/voiceapp.apk");
        confirmUpdate(seed);
    }

    private void confirmUpdate(JsonObject seed) throws Exception {
        seed.getAsJsonObject("mobileApp").addProperty("appVersion", "Cronus_9.0.0");
        newerAppServer = BackendServer.start(0, seed);
        System.setProperty(BackendAddressInterceptor.PROPERTY, newerAppServer.getBaseUrl());
        // Read from the seed after any edits: it is the seed's store URL in the first test and the
        // custom address in the second.
        String storeUrl = seed.getAsJsonObject("mobileApp").get("forceUpdateURL").getAsString();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.android.browser";
        browser.activityInfo.name = "BrowserActivity";
        Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl));

        SplashActivity splash = AppHost.launch(SplashActivity.class, null);
        // The resolve entry is registered on the splash's package manager, so a query for this
        // exact view intent finds one activity that can open it.
        shadowOf(splash.getPackageManager()).addResolveInfoForIntent(storeIntent, browser);
        DialogActivity dialog = AppHost.waitFor(splash, DialogActivity.class, 20000);
        // Idling the main looper for two seconds of looper time lets delayed work in the dialog
        // run before its texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("Update dialog: " + AppHost.visibleTexts(dialog));
        assertTrue(AppHost.visibleTexts(dialog).contains(splash.getString(R.string.app_update_msg)));

        dialog.findViewById(R.id.ok_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(dialog.isFinishing());
        // peek reads the intent splash started for a result without removing it. That intent and
        // the dialog's result code and data are then delivered to splash.
        shadowOf(splash).receiveResult(shadowOf(splash).peekNextStartedActivityForResult().intent,
                shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        Intent opened = shadowOf(splash).getNextStartedActivity();

        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(storeUrl, opened.getDataString());
        assertTrue(splash.isFinishing());
    }
}
