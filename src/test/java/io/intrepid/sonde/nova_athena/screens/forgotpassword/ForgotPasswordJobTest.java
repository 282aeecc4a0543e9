/*
 * Runs the password-reset path from the login screen against the started backend, with
 * AccountFixture typing, clicking, reading started DialogActivity intents and supplying the reset
 * code. Each result dialog is answered with RESULT_OK through the shadow so the screen continues
 * as after a person's tap. The success case ends by logging in directly with the new password; the
 * unknown case only checks the message, which names the address.
 */
package io.intrepid.sonde.nova_athena.screens.forgotpassword;

import static io.intrepid.sonde.nova_athena.screens.login.AccountFixture.awaitStarted;
import static io.intrepid.sonde.nova_athena.screens.login.AccountFixture.click;
import static io.intrepid.sonde.nova_athena.screens.login.AccountFixture.dialogMessage;
import static io.intrepid.sonde.nova_athena.screens.login.AccountFixture.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.cognito.callbacks.LoginCallback;
import io.intrepid.sonde.nova_athena.screens.login.AccountFixture;
import io.intrepid.sonde.nova_athena.screens.login.LoginActivity;
import io.sonde.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From login's forgot link, a reset code from the log and a new password; login works with it. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordJobTest {

    /**
     * Used for the reset and for the direct login that follows, so both read this one value.
     */
    private static final String NEW_PASSWORD = "Fresh#2025b";

    @Before
    public void setUp() throws Exception {
        // Each test needs the backend running and the acme token stored before the login screen is
        // launched.
        AppHost.startBackend();
        AccountFixture.storeToken("acme");
    }

    /**
     * The email is typed on the login screen and again on the forgot screen; the send click's
     * outcome is left for the caller to read from the next started dialog.
     */
    private static ForgotPasswordActivity forgotFromLogin(String email) throws Exception {
        LoginActivity login = AppHost.launch(LoginActivity.class, LoginActivity.createIntent(SondeApplication.getInstance()));
        type(login, R.id.input_edit_text, email);
        click(login, R.id.forgot_text_view);
        ForgotPasswordActivity forgot = AppHost.launch(ForgotPasswordActivity.class, awaitStarted("ForgotPasswordActivity"));
        type(forgot, R.id.forgot_password_email_edit_text, email);
        click(forgot, R.id.forgot_password_send_button);
        return forgot;
    }

    @Test
    public void resetCodeSetsANewPasswordThatLogsIn() throws Exception {
        AccountFixture.confirmedParticipant("kim@acme.example");
        ForgotPasswordActivity forgot = forgotFromLogin("kim@acme.example");

        Intent sent = awaitStarted("DialogActivity");
        assertEquals(forgot.getString(R.string.login_link_sent_prompt_on_email), dialogMessage(sent));
        shadowOf(forgot).receiveResult(sent, Activity.RESULT_OK, new Intent());
        AppHost.idle();
        // The code is the latest one the fixture recorded for this address, so the send above must
        // have reached the backend first.
        type(forgot, R.id.edit_text_verification_code, AccountFixture.lastCode("kim@acme.example"));
        type(forgot, R.id.edit_text_new_password, NEW_PASSWORD);
        type(forgot, R.id.edit_text_confirm_password, NEW_PASSWORD);
        click(forgot, R.id.button_reset_password);
        Intent done = awaitStarted("DialogActivity");
        assertEquals(forgot.getString(R.string.password_reset_success_message), dialogMessage(done));
        shadowOf(forgot).receiveResult(done, Activity.RESULT_OK, new Intent());
        AppHost.idle();
        assertTrue(forgot.isFinishing());

        // A one-element array lets the callback set the flag; it is checked straight after login
        // returns, so this passes only if the callback runs before then.
        boolean[] loggedIn = new boolean[1];
        AccountFixture.cognito().login("kim@acme.example", NEW_PASSWORD, new LoginCallback() {
            @Override
            public void onSuccess(String userSub, String idToken) {
                loggedIn[0] = true;
            }

            @Override
            public void onFailure(Exception error) {
            }
        });
        assertTrue(loggedIn[0]);
    }

    @Test
    public void unknownUserGetsItsMessage() throws Exception {
        // No confirmedParticipant is created for this address, so the reset is asked for an
        // account the backend does not have.
        ForgotPasswordActivity forgot = forgotFromLogin("lou@acme.example");

        Intent message = awaitStarted("DialogActivity");
        assertEquals(forgot.getString(R.string.error_msg_email_not_exist, "lou@acme.example"), dialogMessage(message));
    }
}
