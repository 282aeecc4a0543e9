/*
 * Walks an organisation admin through the manager-alert setup: agreeing to alerts, entering a
 * mobile number, and confirming it with the code the user pool writes to the log. The test
 * launches each screen that follows by hand from Robolectric's queue of started activities, and
 * polls until the success dialog is started. It then checks the outcome in three places: the
 * dialog text, the verified phone attributes in the user pool, and the single notification
 * subscription on the server. Last, answering the dialog must lead on to the sign-up
 * questionnaire.
 */
package io.intrepid.sonde.nova_athena.screens.manageralert;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.data.model.NotificationSubscription;
import io.intrepid.sonde.nova_athena.screens.alertdialog.DialogActivity;
import io.intrepid.sonde.nova_athena.screens.editprofile.EditProfileJobTest;
import io.intrepid.sonde.nova_athena.screens.secondaryphoneoremail.SecondaryContactActivity;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.screens.questionnaire.AskQuestionsActivity;
import io.intrepid.sonde.screens.technician.TechnicianJobs;
import io.sonde.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** An org admin adds a mobile number for alerts; its code (from the log) verifies it and the alert medium is saved as a subscription. */
@RunWith(RobolectricTestRunner.class)
public class ManagerAlertJobTest {

    @Test
    public void adminVerifiesPhoneAndSubscribes() throws Exception {
        // Signs in a new user with the orgAdmin role; it has not answered the sign-up
        // questionnaire, which the final assertion relies on.
        TechnicianJobs.signIn("olga@acme.example", "Olga-pass-1", "Olga", "orgAdmin", "1980", "participant");
        SondeApplication app = SondeApplication.getInstance();
        ManagerAlertActivity alert = AppHost.launch(ManagerAlertActivity.class, ManagerAlertActivity.createIntent(app, null));
        // Choosing yes and then next starts the secondary contact screen, which is taken from the
        // queue and launched.
        alert.findViewById(R.id.radio_button_yes).performClick();
        alert.findViewById(R.id.next_button).performClick();
        SecondaryContactActivity contact = AppHost.launch(SecondaryContactActivity.class, shadowOf(alert).getNextStartedActivity());
        ((EditText) contact.findViewById(R.id.mobile_number_edit_text)).setText("2015550123");
        contact.findViewById(R.id.go_image_view).performClick();
        // The code field only exists after the number has been sent, so this waits up to 8 seconds
        // for it.
        assertTrue(AppHost.waitUntil(() -> contact.findViewById(R.id.otp_edit_text) != null, 8000));
        List<ShadowLog.LogItem> codes = ShadowLog.getLogsForTag("CognitoCode");
        // Takes the newest code entry; the code is the text after its last ": ", so a message
        // ending "...: 123456" gives "123456".
        String message = codes.get(codes.size() - 1).msg;
        ((EditText) contact.findViewById(R.id.otp_edit_text)).setText(message.substring(message.lastIndexOf(": ") + 2).trim());
        AppHost.idle();
        contact.findViewById(R.id.arrow_image_view).performClick();
        Intent done = null;
        // Polls up to 400 times with 20 ms sleeps, draining the started-activity queue each time
        // and keeping the dialog screen's intent once it appears.
        for (int i = 0; i < 400 && done == null; i++) {
            AppHost.idle();
            Thread.sleep(20);
            for (Intent next = shadowOf(contact).getNextStartedActivity(); next != null; next = shadowOf(contact).getNextStartedActivity()) {
                if (DialogActivity.class.getName().equals(next.getComponent().getClassName())) {
                    done = next;
                }
            }
        }
        DialogActivity dialog = AppHost.launch(DialogActivity.class, done);
        assertTrue(AppHost.visibleTexts(dialog).contains(app.getString(R.string.subscription_success_message)));
        // The user-pool attributes show the number as verified and stored with the +1 prefix:
        // "2015550123" becomes "+12015550123".
        assertEquals("true", EditProfileJobTest.signInAttributes().get("phone_number_verified"));
        assertEquals("+12015550123", EditProfileJobTest.signInAttributes().get("phone_number"));
        List<NotificationSubscription> subscriptions = TechnicianJobs.offMain(() -> SondeRetrofitClient.getApi(app).getNotificationSubscription().blockingFirst());
        assertEquals(1, subscriptions.size());
        // The single subscription lists EMAIL and SMS, in that order.
        assertArrayEquals(new String[] {"EMAIL", "SMS"}, subscriptions.get(0).getMedium());
        // Returning OK from the dialog lets the contact screen move on to what comes next.
        shadowOf(contact).receiveResult(done, Activity.RESULT_OK, new Intent());
        // The admin has not answered the sign-up questionnaire yet: it comes next.
        assertEquals(AskQuestionsActivity.class.getName(), shadowOf(contact).getNextStartedActivity().getComponent().getClassName());
    }
}
