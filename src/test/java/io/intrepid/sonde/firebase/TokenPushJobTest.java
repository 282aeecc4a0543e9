/*
 * Plays token pushes into SondeFirebaseMessagingService while a participant is signed in and
 * SettingsMoreActivity is shown, then follows the screen each push opens. A token delete push
 * opens YesNoTokenActivity with the deleted message. A user token change push opens
 * TokenChangeUpdateActivity, which asks for confirmation through DialogActivity. Once confirmed,
 * the app moves on to AskQuestionsActivity, and the stored user holds the token the backend now
 * has.
 */
package io.intrepid.sonde.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.firebase.messaging.RemoteMessage;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.nova_athena.ParticipantJobs;
import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.nova_athena.screens.addtoken.TokenChangeUpdateActivity;
import io.intrepid.sonde.nova_athena.screens.addtoken.YesNoTokenActivity;
import io.intrepid.sonde.nova_athena.screens.alertdialog.DialogActivity;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.screens.questionnaire.AskQuestionsActivity;
import io.intrepid.sonde.screens.technician.TechnicianJobs;
import io.intrepid.sonde.nova_athena.screens.settingsmore.SettingsMoreActivity;
import io.sonde.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push saying the token was deleted, while the app is in view, opens the yes/no token screen. */
@RunWith(RobolectricTestRunner.class)
public class TokenPushJobTest {

    @Test
    public void deletedTokenPushOpensYesNo() throws Exception {
        AppHost.startProviders();
        ParticipantJobs.signIn();
        Application app = RuntimeEnvironment.getApplication();
        SettingsMoreActivity more = AppHost.launch(SettingsMoreActivity.class, SettingsMoreActivity.createIntent(app));
        // The push counts as arriving while the app is in view only if the launched screen has
        // moved the process lifecycle to at least STARTED.
        assertTrue(ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED));

        SondeFirebaseMessagingService service = Robolectric.buildService(SondeFirebaseMessagingService.class).create().get();
        Bundle data = new Bundle();
        // Token pushes carry only data keys: notificationType names what changed and action what
        // happened to it.
        data.putString("notificationType", "token");
        data.putString("action", "delete");
        service.onMessageReceived(new RemoteMessage(data));
        Intent opened = null;
        // Polls up to 250 times, about 5 s plus idle time, for the next activity started on the
        // application.
        for (int i = 0; i < 250 && opened == null; i++) {
            AppHost.idle();
            Thread.sleep(20);
            opened = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(YesNoTokenActivity.class.getName(), opened.getComponent().getClassName());
        YesNoTokenActivity screen = AppHost.launch(YesNoTokenActivity.class, opened);
        // The string resource is trimmed before it is matched against the screen's visible texts.
        assertTrue(AppHost.visibleTexts(screen).contains(app.getString(R.string.token_deleted_message).trim()));
    }

    @Test
    public void changedTokenPushRefreshesTheUser() throws Exception {
        AppHost.startProviders();
        ParticipantJobs.signIn();
        Application app = RuntimeEnvironment.getApplication();
        SettingsMoreActivity more = AppHost.launch(SettingsMoreActivity.class, SettingsMoreActivity.createIntent(app));
        // The person moved to token wellness on another device; this device still holds acme.
        TechnicianJobs.offMain(() -> SondeRetrofitClient.getApi(app).addToken("wellness").blockingFirst());

        SondeFirebaseMessagingService service = Robolectric.buildService(SondeFirebaseMessagingService.class).create().get();
        Bundle data = new Bundle();
        data.putString("notificationType", "user_token");
        data.putString("action", "change");
        service.onMessageReceived(new RemoteMessage(data));
        Intent opened = null;
        for (int i = 0; i < 250 && opened == null; i++) {
            AppHost.idle();
            Thread.sleep(20);
            opened = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(TokenChangeUpdateActivity.class.getName(), opened.getComponent().getClassName());
        TokenChangeUpdateActivity screen = AppHost.launch(TokenChangeUpdateActivity.class, opened);
        // The screen starts the dialog itself; its intent is launched as a real DialogActivity so
        // its texts can be read, and the visible texts serve as the assert's failure message.
        Intent dialog = shadowOf(screen).getNextStartedActivity();
        DialogActivity message = AppHost.launch(DialogActivity.class, dialog);
        assertTrue(AppHost.visibleTexts(message).toString(), AppHost.visibleTexts(message).contains(app.getString(R.string.token_change_message).trim()));
        // Returning RESULT_OK for the dialog confirms the change; the screen then has up to 15 s
        // to reach AskQuestionsActivity.
        shadowOf(screen).receiveResult(dialog, android.app.Activity.RESULT_OK, new Intent());
        AppHost.waitFor(screen, AskQuestionsActivity.class, 15000);
        // The stored user now holds the wellness token set on the backend before the push, so
        // confirming refreshed the local user.
        assertEquals("wellness", TechnicianJobs.offMain(() -> SondeApplication.getInstance().getDatabase().userDao().getUser().blockingGet().getTokenDetails().getToken().getTokenName()));
    }
}
