/*
 * Launches each crisis screen in turn, clicks its panels and links, and reads the intent each
 * click started from the activity shadow. setUp starts the backend and clears the preference
 * store's static instance, so no store built by an earlier test is reused. The click helper
 * returns the next started intent, and each assertion checks the action and data URI produced by
 * that one click.
 */
package io.intrepid.sonde.screens.crisis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import io.intrepid.sonde.AppHost;
import io.sonde.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The crisis screens start their dial, web and message intents. */
@RunWith(RobolectricTestRunner.class)
public class CrisisHelpJobTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startBackend();
        // Reflection sets the private static instance field to null, since it can't be reached
        // otherwise.
        java.lang.reflect.Field store = io.intrepid.sonde.di.SharedPreferenceStore.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
    }

    /**
     * Clicks the view with that id, idles so the click's work runs, and returns the next intent
     * the activity started, or null if it started none.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppHost.idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void crisisScreensDialBrowseAndText() {
        CrisisActivity crisis = AppHost.launch(CrisisActivity.class, CrisisActivity.createIntent(RuntimeEnvironment.getApplication()));
        // Opened through createIntent with no message of its own, the crisis screen shows the
        // default text.
        assertTrue(AppHost.visibleTexts(crisis).contains(crisis.getString(R.string.crisis_default_message)));
        Intent dial = click(crisis, R.id.crisis_hot_line);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:18002738255", dial.getDataString());

        // The call and text screens are launched with a null intent, so they run without extras.
        CrisisCallActivity call = AppHost.launch(CrisisCallActivity.class, null);
        assertEquals("tel:18002738255", click(call, R.id.panel_layout).getDataString());
        Intent lifeline = click(call, R.id.crisis_visit_website);
        assertEquals(Intent.ACTION_VIEW, lifeline.getAction());
        assertEquals("http://suicidepreventionlifeline.org/", lifeline.getDataString());

        CrisisTextActivity text = AppHost.launch(CrisisTextActivity.class, null);
        Intent sms = click(text, R.id.panel_layout);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("sms:741741", sms.getDataString());
        assertEquals("http://www.crisistextline.org/", click(text, R.id.crisis_text_website).getDataString());
    }
}
