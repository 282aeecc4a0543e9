/*
 * Signs a participant in, opens home and taps its menu entries in turn, checking that each starts
 * the expected screen. It then taps Configure and waits for the condition selection screen. The
 * opened helper taps a button and returns the class name of the activity home started, so one home
 * instance serves every check.
 */
package io.intrepid.sonde.nova_athena.screens.conditionsselection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.nova_athena.ParticipantJobs;
import io.intrepid.sonde.nova_athena.screens.history.HistoryListActivity;
import io.intrepid.sonde.nova_athena.screens.home.HomeActivity;
import io.intrepid.sonde.nova_athena.screens.settings.SettingsActivity;
import io.intrepid.sonde.nova_athena.screens.settingsmore.SettingsMoreActivity;
import io.sonde.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * After sign-in the home screen shows its menu: history, settings and more open their screens
 * (history as token acme allows), and Configure opens the measure and study choice.
 */
@RunWith(RobolectricTestRunner.class)
public class ConditionSelectionJobTest {

    /**
     * Clicks, then polls up to 250 rounds of 20 ms for a started activity. It returns null if none
     * starts, and the caller's assertEquals then fails naming the expected class.
     */
    private static String opened(HomeActivity home, int button) throws InterruptedException {
        home.findViewById(button).performClick();
        Intent next = null;
        for (int i = 0; i < 250 && next == null; i++) {
            AppHost.idle();
            // getNextStartedActivity takes the intent off the queue, so each call of opened sees
            // only activities started after the previous one was taken.
            next = shadowOf(home).getNextStartedActivity();
            Thread.sleep(20);
        }
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void homeOpensTheMeasureChoice() throws Exception {
        ParticipantJobs.signIn();

        HomeActivity home = AppHost.launch(HomeActivity.class, HomeActivity.createIntent(SondeApplication.getInstance()));
        // The visible texts are used as the failure message, so a missing Configure shows what
        // home did display.
        assertTrue(AppHost.visibleTexts(home).toString(), AppHost.visibleTexts(home).contains("Configure"));
        assertEquals(HistoryListActivity.class.getName(), opened(home, R.id.history));
        assertEquals(SettingsActivity.class.getName(), opened(home, R.id.settings));
        assertEquals(SettingsMoreActivity.class.getName(), opened(home, R.id.more));
        // Configure is not checked with opened; its screen is awaited with waitFor, which allows
        // up to 20 s.
        home.findViewById(R.id.configure).performClick();
        assertNotNull(AppHost.waitFor(home, ConditionSelectionActivity.class, 20000));
    }
}
