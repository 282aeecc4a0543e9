package io.intrepid.sonde.nova_athena;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.di.PreferenceStore;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.screens.technician.TechnicianJobs;

/**
 * Puts a signed-in score-mode participant of token "acme" on the device the way the app does it:
 * the token's service discovery and configuration are stored, the person signs up in the user pool
 * with the code from the log, signs in, is registered on the backend and the user is loaded.
 */
public final class ParticipantJobs {

    /** The backend keeps its participants for the whole run: each sign-in is a new person. */
    private static int people;
    private static final String PASSWORD = "Ann-pass-1";

    private ParticipantJobs() {
    }

    public static SondeUser signIn() throws Exception {
        SondeUser user = TechnicianJobs.signIn("ann" + (++people) + "@acme.example", PASSWORD, "Ann", "participant", "1990", "participant");
        SondeApplication app = SondeApplication.getInstance();
        PreferenceStore preferences = SharedPreferenceStore.getInstance(app);
        String url = preferences.getGlobalTokenDetail().getDeployment().getConfig().getPlatform() + "/token/tokenName/acme";
        preferences.saveTokenExistsResponse(SondeRetrofitClient.getApi(app).doesTokenExists(url).blockingFirst());
        return user;
    }
}
