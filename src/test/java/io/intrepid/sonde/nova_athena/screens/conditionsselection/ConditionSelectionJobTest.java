package io.intrepid.sonde.nova_athena.screens.conditionsselection;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.nova_athena.ParticipantJobs;
import io.intrepid.sonde.nova_athena.screens.home.HomeActivity;
import io.sonde.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J14: after sign-in the home screen shows its menu, and Configure opens the measure and study
 * choice.
 */
@RunWith(RobolectricTestRunner.class)
public class ConditionSelectionJobTest {

    @Test
    public void homeOpensTheMeasureChoice() throws Exception {
        ParticipantJobs.signIn();

        HomeActivity home = AppHost.launch(HomeActivity.class, HomeActivity.createIntent(SondeApplication.getInstance()));
        assertTrue(AppHost.visibleTexts(home).toString(), AppHost.visibleTexts(home).contains("Configure"));
        home.findViewById(R.id.configure).performClick();
        assertNotNull(AppHost.waitFor(home, ConditionSelectionActivity.class, 20000));
    }
}
