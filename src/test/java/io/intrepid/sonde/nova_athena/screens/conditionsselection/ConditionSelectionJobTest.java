package io.intrepid.sonde.nova_athena.screens.conditionsselection;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.nova_athena.ParticipantJobs;
import io.intrepid.sonde.nova_athena.screens.home.HomeActivity;
import io.sonde.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J14/J15: after sign-in the home screen checks the token, loads its configuration and opens the
 * measure and study choice from Configure, which lists the token's measures from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ConditionSelectionJobTest {

    @Test
    public void homeOpensTheMeasuresOfTheToken() throws Exception {
        ParticipantJobs.signIn();

        HomeActivity home = AppHost.launch(HomeActivity.class, HomeActivity.createIntent(SondeApplication.getInstance()));
        assertTrue(AppHost.visibleTexts(home).toString(), AppHost.visibleTexts(home).contains("Configure"));
        home.findViewById(R.id.configure).performClick();
        ConditionSelectionActivity choice = AppHost.waitFor(home, ConditionSelectionActivity.class, 20000);
        RecyclerView measures = choice.findViewById(R.id.conditions_recycler_view);
        for (int i = 0; i < 1200 && (measures.getAdapter() == null || measures.getAdapter().getItemCount() == 0); i++) {
            AppHost.idle();
            Thread.sleep(25);
        }
        assertTrue(AppHost.visibleTexts(choice).toString(), AppHost.visibleTexts(choice).contains("Respiratory Symptoms"));
    }
}
