/*
 * Runs the splash screen under Robolectric after signing in a participant or a technician, then
 * waits up to twenty seconds for the screen it routes to. In the push test the backend sends a
 * notification, and a matching push is built carrying the instance id the server assigned. The
 * push goes to the messaging service, and the test takes the content intent of the notification
 * the service posts. Launching splash with that intent must reach home and start the mark-as-read
 * service. The test runs that service itself, then polls the server until the notification reads
 * as read.
 */
package io.intrepid.sonde.nova_athena.screens.splash;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import java.time.Instant;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.firebase.SondeFirebaseMessagingService;
import io.intrepid.sonde.nova_athena.ParticipantJobs;
import io.intrepid.sonde.nova_athena.models.notification.NotificationModel;
import io.intrepid.sonde.nova_athena.screens.home.HomeActivity;
import io.intrepid.sonde.nova_athena.screens.notification.MarkNotificationAsReadService;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.screens.technician.TechnicianActivity;
import io.intrepid.sonde.screens.technician.TechnicianJobs;

/**
 * The launcher sends a signed-in participant, whose session and profile load, to home, and a
 * technician who has not yet run an exercise to the technician screen; a tapped push notification
 * opens home and marks its notification read. (A new device goes to the organisation-token screen:
 * AppStartTest; a token and no user to login: StackConfigurationTest's restart.)
 */
@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {

    @Test
    public void signedInParticipantGoesHome() throws Exception {
        ParticipantJobs.signIn();

        HomeActivity home = AppHost.waitFor(AppHost.launch(SplashActivity.class, null), HomeActivity.class, 20000);
        System.out.println("Home of a signed-in participant: " + AppHost.visibleTexts(home));
    }

    @Test
    public void signedInTechnicianGoesToTheTechnicianScreen() throws Exception {
        TechnicianJobs.signIn();

        AppHost.waitFor(AppHost.launch(SplashActivity.class, null), TechnicianActivity.class, 20000);
    }

    @Test
    public void tappedPushOpensHomeAndMarksItsNotificationRead() throws Exception {
        SondeUser user = ParticipantJobs.signIn();
        SondeApplication app = SondeApplication.getInstance();
        AppHost.startBackend().getState().sendNotification(user.getUserId(), "Reminder", "Time for a voice check.", "STUDY", Instant.now());
        // A Callable, so each call fetches the list from the server again and the later read flag
        // is current. get throws if no notification titled Reminder is found.
        Callable<NotificationModel> reminder = () -> TechnicianJobs.offMain(() -> SondeRetrofitClient.getApi(app).getNotifications().blockingFirst())
                .stream().filter(n -> "Reminder".equals(n.getNotificationContent().getData().getTitle())).findFirst().get();
        // The gcm.n. keys are the title and body that RemoteMessage reads as a notification. The
        // other two entries are data, and the instance id ties the push to the server's
        // notification.
        Bundle push = new Bundle();
        push.putString("gcm.n.title", "Reminder");
        push.putString("gcm.n.body", "Time for a voice check.");
        push.putString("notificationType", "STUDY");
        push.putString("notification_instance_id", reminder.call().getUserNotificationInstanceId());
        Robolectric.buildService(SondeFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(push));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification may be posted after onMessageReceived returns, so the test waits up to
        // 5000 ms for one to appear.
        AppHost.waitUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty(), 5000);
        List<Notification> shown = shadowOf(manager).getAllNotifications();

        // The saved intent inside the content PendingIntent is what a tap would deliver, so splash
        // is launched with it directly.
        Intent tapped = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        AppHost.waitFor(AppHost.launch(SplashActivity.class, tapped), HomeActivity.class, 20000);
        Intent mark;
        // Started services are taken one by one until the mark-as-read service comes up, and any
        // earlier ones are discarded. The service must have been started, because
        // getNextStartedService returns null once none remain.
        do {
            mark = shadowOf(app).getNextStartedService();
        } while (!MarkNotificationAsReadService.class.getName().equals(mark.getComponent().getClassName()));
        // Robolectric records service starts without running them, so the service is built from
        // the recorded intent and sent its start command by hand.
        Robolectric.buildService(MarkNotificationAsReadService.class, mark).create().startCommand(0, 1);
        // Polls the server up to 250 times, 20 ms apart, idling the main looper each round, which
        // is about five seconds at most. The final assert reports a poll that ran out.
        for (int i = 0; i < 250 && !reminder.call().getRead(); i++) {
            AppHost.idle();
            Thread.sleep(20);
        }
        assertTrue(reminder.call().getRead());
    }
}
