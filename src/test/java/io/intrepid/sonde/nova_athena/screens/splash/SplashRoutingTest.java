package io.intrepid.sonde.nova_athena.screens.splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.nova_athena.ParticipantJobs;
import io.intrepid.sonde.nova_athena.screens.home.HomeActivity;
import io.intrepid.sonde.screens.technician.TechnicianActivity;
import io.intrepid.sonde.screens.technician.TechnicianJobs;

/**
 * J2: the launcher sends a signed-in participant, whose session and profile load, to home, and a
 * technician who has not yet run an exercise to the technician screen. (A new
 * device goes to the organisation-token screen: AppStartTest; a token and no user to login:
 * StackConfigurationTest's restart.)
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
}
