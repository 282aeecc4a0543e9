/*
 * Opens the yes/no token screen directly with the token-deleted message and checks that the
 * message is visible. It then taps yes and asserts that the next started activity is the add-token
 * screen.
 */
package io.intrepid.sonde.nova_athena.screens.addtoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import io.intrepid.sonde.AppHost;
import io.sonde.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A deleted token's message shows on the yes/no screen; yes goes on to adding a new token. */
@RunWith(RobolectricTestRunner.class)
public class YesNoTokenJobTest {

    @Test
    public void deletedTokenAsksForANewOne() throws Exception {
        // The backend is started as in the other screen tests, though its return value is not used
        // here.
        AppHost.startBackend();
        Application app = RuntimeEnvironment.getApplication();
        String message = app.getString(R.string.token_deleted_message);
        YesNoTokenActivity screen = AppHost.launch(YesNoTokenActivity.class, YesNoTokenActivity.createIntent(app, message));
        assertTrue(AppHost.visibleTexts(screen).contains(message.trim()));
        screen.findViewById(R.id.yes_button).performClick();
        AppHost.idle();
        // Only the class of the started intent is checked; the add-token screen itself is never
        // launched.
        assertEquals(AddTokenActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
