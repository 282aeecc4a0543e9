package io.intrepid.sonde.nova_athena;

import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.screens.technician.TechnicianJobs;

/**
 * Puts a signed-in score-mode participant of token "acme" on the device the way the app does it:
 * the token's service discovery is stored, the person signs up in the user pool with the code from
 * the log, signs in, is registered on the backend and the user is loaded.
 */
public final class ParticipantJobs {

    /** The backend keeps its participants for the whole run: each sign-in is a new person. */
    private static int people;
    private static final String PASSWORD = "Ann-pass-1";

    private ParticipantJobs() {
    }

    public static SondeUser signIn() throws Exception {
        return TechnicianJobs.signIn("ann" + (++people) + "@acme.example", PASSWORD, "Ann", "participant", "1990", "participant");
    }
}
