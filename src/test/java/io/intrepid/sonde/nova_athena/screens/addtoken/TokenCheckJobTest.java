/*
 * Changes the local BackendServer's state before home opens, then follows the screen that home's
 * check routes to. The first test marks acme invalid, expects the yes/no screen with the
 * invalid-token message, taps no and checks that the backend now names wellness. The second
 * delinks the person just signed in and expects the blocked screen.
 */
package io.intrepid.sonde.nova_athena.screens.addtoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.nova_athena.ParticipantJobs;
import io.intrepid.sonde.nova_athena.screens.blockeduser.BlockedUserActivity;
import io.intrepid.sonde.nova_athena.screens.home.HomeActivity;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.screens.questionnaire.AskQuestionsActivity;
import io.intrepid.sonde.screens.technician.TechnicianJobs;
import io.sonde.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.backend.BackendServer;

/**
 * Home's token check finds the organisation deactivated token acme; the person declines a new
 * token and is put on the default one. A person the organisation removed is shown as blocked.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenCheckJobTest {

    @Test
    public void deactivatedTokenFallsBackToDefault() throws Exception {
        ParticipantJobs.signIn();
        SondeApplication app = SondeApplication.getInstance();
        BackendServer server = AppHost.startBackend();
        // The token is made invalid before home launches, so home's first check sees it.
        server.getState().setTokenValid("acme", false);
        try {
            HomeActivity home = AppHost.launch(HomeActivity.class, HomeActivity.createIntent(app));
            YesNoTokenActivity ask = AppHost.waitFor(home, YesNoTokenActivity.class, 15000);
            // The resource is trimmed before the contains check, so whitespace around it does not
            // stop a match.
            assertTrue(AppHost.visibleTexts(ask).contains(app.getString(R.string.token_invalid_message).trim()));
            ask.findViewById(R.id.no_text).performClick();
            AppHost.waitFor(ask, AskQuestionsActivity.class, 15000);
            assertEquals("wellness", TechnicianJobs.offMain(() -> SondeRetrofitClient.getApi(app).getParticipantDetails().blockingGet()
                    .getPayload().getTokenDetails().getToken().getTokenName()));
        } finally {
            // Restored in finally because the backend keeps its state for the whole run, and other
            // tests sign participants in on acme.
            server.getState().setTokenValid("acme", true);
        }
    }

    @Test
    public void delinkedPersonIsBlocked() throws Exception {
        String identifier = ParticipantJobs.signIn().getUserIdentifier();
        // Delinked by the identifier that sign-in returned. No restore is needed, since each
        // sign-in makes a new person.
        AppHost.startBackend().getState().delink(identifier);

        HomeActivity home = AppHost.launch(HomeActivity.class, HomeActivity.createIntent(SondeApplication.getInstance()));
        AppHost.waitFor(home, BlockedUserActivity.class, 15000);
    }
}
