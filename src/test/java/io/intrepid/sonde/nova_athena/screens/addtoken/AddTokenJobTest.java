/*
 * Runs the add-token screen for a signed-in participant: it types wellness, saves, and waits for
 * the questionnaire screen. It then checks the change in two places, the stored global token
 * detail and the participant details the backend returns.
 */
package io.intrepid.sonde.nova_athena.screens.addtoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.nova_athena.ParticipantJobs;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.screens.questionnaire.AskQuestionsActivity;
import io.intrepid.sonde.screens.technician.TechnicianJobs;
import io.sonde.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A participant of token acme enters token wellness and is moved to it. */
@RunWith(RobolectricTestRunner.class)
public class AddTokenJobTest {

    @Test
    public void addedTokenMovesTheUser() throws Exception {
        ParticipantJobs.signIn();
        SondeApplication app = SondeApplication.getInstance();
        AddTokenActivity screen = AppHost.launch(AddTokenActivity.class, AddTokenActivity.createIntent(app));
        ((EditText) screen.findViewById(R.id.add_token_edit_text)).setText("wellness");
        screen.findViewById(R.id.save_button).performClick();
        // Reaching AskQuestionsActivity within 15 s is taken to mean the token switch has
        // finished.
        AppHost.waitFor(screen, AskQuestionsActivity.class, 15000);
        assertEquals("wellness", SharedPreferenceStore.getInstance(app).getGlobalTokenDetail().getLocalTokenName());
        // Read back from the server through offMain, so the test shows the backend moved the
        // participant, not only the local preference store.
        assertEquals("wellness", TechnicianJobs.offMain(() -> SondeRetrofitClient.getApi(app).getParticipantDetails().blockingGet()
                .getPayload().getTokenDetails().getToken().getTokenName()));
    }
}
