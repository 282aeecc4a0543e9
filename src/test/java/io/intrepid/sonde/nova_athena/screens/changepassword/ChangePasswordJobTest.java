/*
 * Opens the change-password screen from settings for a freshly signed-in participant and saves
 * twice. The first save uses a wrong old password and expects the incorrect-password message in
 * the dialog; the second uses the sign-up password and expects the success message. It then logs
 * out and back in through a user-pool repository built from the stored configuration, showing that
 * the new password works and the old one is refused.
 */
package io.intrepid.sonde.nova_athena.screens.changepassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.nova_athena.ParticipantJobs;
import io.intrepid.sonde.nova_athena.screens.alertdialog.DialogActivity;
import io.intrepid.sonde.nova_athena.screens.settings.SettingsActivity;
import io.intrepid.sonde.repository.CognitoUserRepositoryImpl;
import io.intrepid.sonde.repository.ConfigurationRepositoryImpl;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.sonde.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From settings, old, new and confirmation change the password in the sign-in stand-in; a wrong old password is told. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordJobTest {

    /**
     * Used as both the new value and the confirmation, so the two always match and only the old
     * password varies between saves.
     */
    private static final String NEW = "New#Pass22";

    /** Fills the three fields, saves, and returns the message of the dialog the screen opens. */
    private static String save(ChangePasswordActivity screen, String old) throws Exception {
        ((EditText) screen.findViewById(R.id.old_password_edit_text)).setText(old);
        ((EditText) screen.findViewById(R.id.new_password_edit_text)).setText(NEW);
        ((EditText) screen.findViewById(R.id.confirm_password_edit_text)).setText(NEW);
        // Idled after typing so the screen can react to the text before the save button's enabled
        // state is checked.
        AppHost.idle();
        assertTrue(screen.findViewById(R.id.save_button).isEnabled());
        screen.findViewById(R.id.save_button).performClick();
        // Polls up to 250 rounds of 20 ms (about 5 s) for a started DialogActivity. Each poll
        // takes the started intent off the queue, so activities of any other class are dropped.
        for (int i = 0; i < 250; i++) {
            AppHost.idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && DialogActivity.class.getName().equals(next.getComponent().getClassName())) {
                DialogActivity dialog = AppHost.launch(DialogActivity.class, next);
                // Launches the dialog from the intent and joins all its visible texts, so the
                // caller can find the message with contains.
                return String.join(" ", AppHost.visibleTexts(dialog));
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no dialog");
    }

    /** Signs out, then in again with the password; whether the pool takes it. */
    private static boolean signsIn(String email, String password) {
        // The pool id, client id and secret are read from the preference store through the
        // configuration repository.
        ConfigurationRepositoryImpl configuration = new ConfigurationRepositoryImpl(SharedPreferenceStore.getInstance(SondeApplication.getInstance()));
        CognitoUserRepositoryImpl cognito = new CognitoUserRepositoryImpl(SondeApplication.getInstance(), configuration.getCognitoUserPoolId(),
                configuration.getCognitoClientId(), configuration.getCognitoClientSecret());
        // Logs out first, so the login below checks the password afresh instead of using the
        // current session.
        cognito.logout();
        try {
            return cognito.login(email, password).blockingGet();
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Test
    public void changesPasswordFromSettings() throws Exception {
        SondeUser user = ParticipantJobs.signIn();
        SondeApplication app = SondeApplication.getInstance();
        SettingsActivity settings = AppHost.launch(SettingsActivity.class, SettingsActivity.createIntent(app));
        settings.findViewById(R.id.settings_change_password).performClick();
        ChangePasswordActivity screen = AppHost.launch(ChangePasswordActivity.class, shadowOf(settings).getNextStartedActivity());

        // The same screen object is used for both saves, so after a wrong password the screen must
        // still accept a second save.
        assertTrue(save(screen, "Wrong#Pass3").contains(app.getString(R.string.old_password_entered_is_incorrect)));
        // Ann-pass-1 is the password that ParticipantJobs signs every participant up with.
        assertTrue(save(screen, "Ann-pass-1").contains(app.getString(R.string.password_update_success_message)));
        // The user identifier is passed as the login name.
        assertTrue(signsIn(user.getUserIdentifier(), NEW));
        assertEquals(false, signsIn(user.getUserIdentifier(), "Ann-pass-1"));
    }
}
