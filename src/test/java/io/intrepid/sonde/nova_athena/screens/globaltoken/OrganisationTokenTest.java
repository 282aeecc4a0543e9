/*
 * Each test starts the backend, launches the splash with no intent, follows it to the token
 * screen, types a token and taps go, then checks which screen opened and what
 * SharedPreferenceStore holds. Known, co-branded, unknown and blank tokens each take a different
 * route.
 */
package io.intrepid.sonde.nova_athena.screens.globaltoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.material.textfield.TextInputLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.nova_athena.screens.alertdialog.DialogActivity;
import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.nova_athena.screens.login.LoginActivity;
import io.intrepid.sonde.nova_athena.screens.splash.SplashActivity;
import io.sonde.R;

/**
 * On the organisation-token screen the launcher opens, a token the server knows is resolved,
 * checked and stored and the app moves to login (through the splash with the brand's logo for a
 * co-branded one); an unknown one and an empty field are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class OrganisationTokenTest {

    /**
     * Returns right after the go tap; callers wait for whichever screen or dialog the token leads
     * to.
     */
    private GlobalTokenActivity enter(String token) throws Exception {
        AppHost.startBackend();
        GlobalTokenActivity screen = AppHost.waitFor(AppHost.launch(SplashActivity.class, null), GlobalTokenActivity.class, 20000);
        ((EditText) screen.findViewById(R.id.edit_text_token)).setText(token);
        screen.findViewById(R.id.go_image_view).performClick();
        return screen;
    }

    @Test
    public void knownTokenIsStoredAndLeadsToLogin() throws Exception {
        GlobalTokenActivity screen = enter("acme");
        LoginActivity login = AppHost.waitFor(screen, LoginActivity.class, 20000);

        // Printed for the log only; nothing asserts on the login screen's texts.
        System.out.println("Login after token acme: " + AppHost.visibleTexts(login));
        assertEquals("acme", SharedPreferenceStore.getInstance(login).getGlobalTokenDetail().getLocalTokenName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void coBrandedTokenRestartsOnTheSplashWithItsLogo() throws Exception {
        GlobalTokenActivity screen = enter("partnerclinic");
        SplashActivity splash = AppHost.waitFor(screen, SplashActivity.class, 20000);
        ImageView logo = splash.findViewById(R.id.img_cobrand_logo);

        assertEquals(View.VISIBLE, logo.getVisibility());
        // The shadow records which drawable resource the logo came from, so the check names the
        // exact partner logo.
        assertEquals(R.drawable.logo_cobrand_portea, shadowOf(logo.getDrawable()).getCreatedFromResId());
        // The splash then goes on to login by itself.
        AppHost.waitFor(splash, LoginActivity.class, 20000);
    }

    @Test
    public void unknownTokenShowsThatItDoesNotExist() throws Exception {
        GlobalTokenActivity screen = enter("no-such-org");
        DialogActivity dialog = AppHost.waitFor(screen, DialogActivity.class, 20000);
        // Moves the main looper two seconds on so any delayed work in the dialog runs before its
        // texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(AppHost.visibleTexts(dialog).contains(screen.getString(R.string.token_does_not_exists)));
        // A refused token leaves no token detail stored.
        assertNull(SharedPreferenceStore.getInstance(screen).getGlobalTokenDetail());
    }

    @Test
    public void emptyFieldIsRefusedByTheScreen() throws Exception {
        // A field holding only spaces must be refused like an empty one.
        GlobalTokenActivity screen = enter("   ");
        AppHost.idle();

        TextInputLayout layout = screen.findViewById(R.id.input_textinputlayout);
        assertEquals(screen.getString(R.string.enter_token_error_msg), String.valueOf(layout.getError()));
        // The error shows on the input layout and no next screen is started.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
