/*
 * Seeds three notifications of different ages on the test backend, opens the notification screen,
 * and checks that they appear under day, week and month headers in the expected order. It then
 * taps one card, runs the mark-as-read service that the tap starts, and polls the server until
 * that notification is read and no other one is. Last, the navigation screen that the tap also
 * started must lead to home. The class runs on a 1600dp-high configuration, and every check reads
 * the shown texts.
 */
package io.intrepid.sonde.nova_athena.screens.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.nova_athena.ParticipantJobs;
import io.intrepid.sonde.nova_athena.models.notification.NotificationModel;
import io.intrepid.sonde.nova_athena.screens.home.HomeActivity;
import io.intrepid.sonde.nova_athena.screens.notificationnavigation.NotificationNavigationActivity;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.screens.checkin.CheckInJobTest;
import io.intrepid.sonde.screens.technician.TechnicianJobs;

import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.backend.BackendServer;

/** The inbox loads from the server grouped by day, week and month; tapping one marks it read on the server and opens home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class NotificationListJobTest {

    /**
     * Fetches the current list from the server off the main thread, and turns a checked failure
     * into an AssertionError so the call can be used inside lambdas.
     */
    private static List<NotificationModel> inbox() {
        try {
            return TechnicianJobs.offMain(() -> SondeRetrofitClient.getApi(SondeApplication.getInstance()).getNotifications().blockingFirst());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void inboxGroupsAndMarksRead() throws Exception {
        SondeUser user = ParticipantJobs.signIn();
        // The returned server handle is used to seed notifications straight into the backend's
        // state.
        BackendServer server = AppHost.startBackend();
        Instant now = Instant.now();
        // Ages of 3, 10 and 40 days are meant to fall under the "3 Days Ago", "1 Week Ago" and "1
        // Month Ago" headers.
        server.getState().sendNotification(user.getUserId(), "Reminder", "Time for a voice check.", "MEASURE", now.minus(Duration.ofDays(3)));
        server.getState().sendNotification(user.getUserId(), "New study", "A study is open to you.", "STUDY", now.minus(Duration.ofDays(10)));
        server.getState().sendNotification(user.getUserId(), "Hello", "Thanks for joining.", "MEASURE", now.minus(Duration.ofDays(40)));

        SondeApplication app = SondeApplication.getInstance();
        NotificationActivity screen = AppHost.launch(NotificationActivity.class, NotificationActivity.newIntent(app));
        // The oldest header is the last to be laid out, so it is waited for. Apart from the three
        // seeded items, the order check expects a "Welcome" item under "Today", and no try-again
        // text.
        assertTrue(AppHost.waitUntil(() -> AppHost.visibleTexts(screen).contains("1 Month Ago"), 8000));
        List<String> texts = AppHost.visibleTexts(screen);
        assertTrue(texts.toString(), texts.indexOf("Today") < texts.indexOf("Welcome")
                && texts.indexOf("Welcome") < texts.indexOf("3 Days Ago")
                && texts.indexOf("3 Days Ago") < texts.indexOf("Reminder")
                && texts.indexOf("Reminder") < texts.indexOf("1 Week Ago")
                && texts.indexOf("1 Week Ago") < texts.indexOf("New study")
                && texts.indexOf("New study") < texts.indexOf("1 Month Ago")
                && texts.indexOf("1 Month Ago") < texts.indexOf("Hello")
                && !texts.contains(app.getString(io.sonde.R.string.try_again)));

        // The title text view has no listener of its own, so the loop walks up through its parents
        // to the clickable card.
        View card = CheckInJobTest.find(screen.getWindow().getDecorView(), "Reminder");
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        // The tap starts MarkNotificationAsReadService; Robolectric only records the intent, so
        // the test builds the service and starts it itself.
        Intent mark = shadowOf(app).getNextStartedService();
        assertEquals(MarkNotificationAsReadService.class.getName(), mark.getComponent().getClassName());
        Robolectric.buildService(MarkNotificationAsReadService.class, mark).create().startCommand(0, 1);
        assertTrue(AppHost.waitUntil(() -> inbox().stream().anyMatch(n -> "Reminder".equals(n.getNotificationContent().getData().getTitle()) && n.getRead()), 8000));
        // Exactly one read item shows that only the tapped notification was marked.
        assertEquals(1, inbox().stream().filter(NotificationModel::getRead).count());

        // The same tap also started the navigation screen, which has to reach home within 10
        // seconds.
        Intent landing = shadowOf(screen).getNextStartedActivity();
        assertEquals(NotificationNavigationActivity.class.getName(), landing.getComponent().getClassName());
        NotificationNavigationActivity navigation = AppHost.launch(NotificationNavigationActivity.class, landing);
        AppHost.waitFor(navigation, HomeActivity.class, 10000);
    }
}
