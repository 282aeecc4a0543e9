/*
 * Feeds messages straight to SondeFirebaseMessagingService under Robolectric and checks the system
 * notification shown and the push token hand-off. setUp starts the test backend and stores one
 * user in SCORE mode before building the service.
 */
package io.intrepid.sonde.firebase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.data.db.entity.UserEntity;
import io.intrepid.sonde.di.SharedPreferenceStore;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A delivered push message shows a system notification; a new push token is stored and sent. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageJobTest {

    private Application app;
    private SondeFirebaseMessagingService service;

    @Before
    public void setUp() throws Exception {
        AppHost.startBackend();
        app = RuntimeEnvironment.getApplication();
        UserEntity user = new UserEntity();
        user.setUserIdentifier("ann@example.com");
        user.setUserMode("SCORE");
        // The insert runs on its own thread and is joined, so the database call stays off the test
        // thread yet finishes before the service is built.
        Thread insert = new Thread(() -> SondeApplication.getInstance().getDatabase().userDao().insertUser(user));
        insert.start();
        insert.join();
        service = Robolectric.buildService(SondeFirebaseMessagingService.class).create().get();
    }

    @Test
    public void messageShowsSystemNotification() throws Exception {
        Bundle bundle = new Bundle();
        // gcm.n.title and gcm.n.body are the keys RemoteMessage reads as the notification's title
        // and body; the other two keys travel as data.
        bundle.putString("gcm.n.title", "Your score is ready");
        bundle.putString("gcm.n.body", "See how your voice did today.");
        bundle.putString("notificationType", "STUDY");
        bundle.putString("notification_instance_id", "7");
        service.onMessageReceived(new RemoteMessage(bundle));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits up to 5000 ms, since the notification may be posted after onMessageReceived
        // returns.
        AppHost.waitUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty(), 5000);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Your score is ready", shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals("See how your voice did today.", shadowOf(shown.get(0)).getContentText().toString());
    }

    @Test
    public void newTokenIsStoredAndSent() {
        service.onNewToken("push-token-1");
        assertEquals("push-token-1", SharedPreferenceStore.getInstance(app).getFcmToken());
        // onNewToken stores the token in SharedPreferenceStore and starts UpdateFcmTokenService to
        // send it; both are checked right after the call.
        assertEquals(UpdateFcmTokenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
