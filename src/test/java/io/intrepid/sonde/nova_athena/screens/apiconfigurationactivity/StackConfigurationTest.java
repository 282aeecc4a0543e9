/*
 * Walks from the splash screen through token entry to login, opens the configuration screen by
 * long-pressing a hidden button, picks account, region and stack in turn, and confirms the dialog.
 * Handling the confirmation ends the process, so a SecurityManager that throws on exit turns
 * System.exit into a catchable exception carrying its status. The test then checks the stored
 * global constants against the local backend's URL and launches the restart intent to show it
 * reaches login.
 */
package io.intrepid.sonde.nova_athena.screens.apiconfigurationactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import java.security.Permission;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.models.GlobalConstantsModel;
import io.intrepid.sonde.nova_athena.screens.alertdialog.DialogActivity;
import io.intrepid.sonde.nova_athena.screens.globaltoken.GlobalTokenActivity;
import io.intrepid.sonde.nova_athena.screens.login.LoginActivity;
import io.intrepid.sonde.nova_athena.screens.splash.SplashActivity;
import io.sonde.R;

/**
 * Login's hidden button opens the stack configuration; account, region and stack load from
 * the server one after the other, the confirmed configuration is stored and the app restarts
 * through its launcher on it, which routes a device with a token and no user to login.
 */
@RunWith(RobolectricTestRunner.class)
public class StackConfigurationTest {

    @Test
    @SuppressWarnings("removal")
    public void hiddenConfigurationStoresTheChosenStackAndRestartsTheApp() throws Exception {
        AppHost.startBackend();
        // SplashActivity is launched with no intent, and the token screen it routes to is awaited
        // for up to 20 s.
        GlobalTokenActivity token = AppHost.waitFor(AppHost.launch(SplashActivity.class, null), GlobalTokenActivity.class, 20000);
        ((EditText) token.findViewById(R.id.edit_text_token)).setText("acme");
        token.findViewById(R.id.go_image_view).performClick();
        LoginActivity login = AppHost.waitFor(token, LoginActivity.class, 20000);

        login.findViewById(R.id.hidden_configuration_button).performLongClick();
        APIConfigurationActivity screen = AppHost.waitFor(login, APIConfigurationActivity.class, 5000);
        // Each choose waits for its own spinner to fill before selecting, so the picks must go in
        // this order.
        choose(screen, R.id.account_spinner, "sonde");
        choose(screen, R.id.region_spinner, "us-east-1");
        choose(screen, R.id.stack_spinner, "local");
        // Choosing the stack is what opens the confirmation dialog; nothing else is tapped before
        // it.
        DialogActivity confirm = AppHost.waitFor(screen, DialogActivity.class, 20000);
        // Advances the paused main looper's clock by two seconds, so delayed posts run before OK
        // is tapped and again before the result is delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        confirm.findViewById(R.id.ok_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The current manager is kept so that finally can put it back; otherwise every later exit
        // in the test JVM would throw.
        SecurityManager previous = System.getSecurityManager();
        // checkPermission is overridden to allow everything, so installing this manager blocks
        // nothing but exits.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            // Hands the dialog's result to the configuration screen as if the dialog had finished.
            // Handling it stores the stack and calls exit, which the manager turns into the
            // SecurityException.
            shadowOf(screen).receiveResult(shadowOf(screen).peekNextStartedActivityForResult().intent,
                    shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
            // Reached only if handling the result never asked to exit.
            fail("the app did not end its process to restart");
        } catch (SecurityException expected) {
            // The app is expected to exit with status 0.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }

        GlobalConstantsModel stored = SharedPreferenceStore.getInstance(screen).getGlobalConstants();
        // startBackend is called again only to read the base URL. The stored platform URL must
        // equal that base followed by /platform/api/.
        String backend = AppHost.startBackend().getBaseUrl();
        assertEquals("local", stored.getName());
        assertEquals(backend + "/platform/api/", stored.getPlatformBaseUrl());
        // The restart intent that the app started before its exit.
        Intent relaunch = shadowOf(screen).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), relaunch.getComponent().getClassName());
        LoginActivity again = AppHost.waitFor(AppHost.launch(SplashActivity.class, relaunch), LoginActivity.class, 20000);
        // Only reaching LoginActivity is asserted; the printed texts are there for a person to
        // inspect.
        System.out.println("After restart on stack local: " + AppHost.visibleTexts(again));
    }

    /**
     * Waits up to 20 s of wall time for the spinner to hold at least two options, then selects the
     * first item equal to the option string. It fails if time runs out or no item matches.
     */
    private static void choose(APIConfigurationActivity screen, int spinnerId, String option) throws Exception {
        Spinner spinner = screen.findViewById(spinnerId);
        long end = System.currentTimeMillis() + 20000;
        // Two or more items are required; a spinner with a single item keeps the loop waiting.
        while (spinner.getAdapter() == null || spinner.getAdapter().getCount() < 2) {
            assertTrue("no options in spinner " + spinnerId, System.currentTimeMillis() < end);
            AppHost.idle();
            Thread.sleep(20);
        }
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Uses equals on getItem, so an item matches only if it is a String equal to the
            // option, for example us-east-1.
            if (option.equals(spinner.getAdapter().getItem(i))) {
                spinner.setSelection(i);
                AppHost.idle();
                return;
            }
        }
        fail(option + " not offered");
    }
}
