/*
 * Drives LoginActivity from the e-mail step through the password step against the test backend,
 * and each test sets up its own account through AccountFixture. Before each test the backend
 * starts and token acme is stored, which gives the user-pool settings the fixture needs. identify
 * submits an e-mail; passwordStep waits for the password field, then submits the password with the
 * same go button. The tests check four outcomes: onboarding starts and the user is stored locally,
 * a wrong password shows an error, an address outside the organisation shows a partner error, and
 * an unconfirmed user sees a dialog and then the code screen.
 */
package io.intrepid.sonde.nova_athena.screens.login;

import static io.intrepid.sonde.nova_athena.screens.login.AccountFixture.PASSWORD;
import static io.intrepid.sonde.nova_athena.screens.login.AccountFixture.answerLatestDialog;
import static io.intrepid.sonde.nova_athena.screens.login.AccountFixture.await;
import static io.intrepid.sonde.nova_athena.screens.login.AccountFixture.awaitStarted;
import static io.intrepid.sonde.nova_athena.screens.login.AccountFixture.click;
import static io.intrepid.sonde.nova_athena.screens.login.AccountFixture.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.screens.technician.TechnicianJobs;
import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.sonde.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log in with the e-mail and password of a confirmed participant of token acme. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Before
    public void setUp() throws Exception {
        // The backend starts first because storeToken calls its discovery and token endpoints.
        AppHost.startBackend();
        AccountFixture.storeToken("acme");
    }

    private static LoginActivity identify(String email) throws Exception {
        LoginActivity login = AppHost.launch(LoginActivity.class, LoginActivity.createIntent(SondeApplication.getInstance()));
        type(login, R.id.input_edit_text, email);
        click(login, R.id.go_image_view);
        return login;
    }

    private static LoginActivity passwordStep(String email, String password) throws Exception {
        LoginActivity login = identify(email);
        // The password field only shows once the e-mail step has finished, which happens
        // asynchronously, so this waits until it is visible before typing.
        await(() -> login.findViewById(R.id.password_layout).getVisibility() == View.VISIBLE);
        type(login, R.id.password_edit_text, password);
        click(login, R.id.go_image_view);
        return login;
    }

    @Test
    public void participantLogsInAndOnboardingOpens() throws Exception {
        AccountFixture.confirmedParticipant("ada@acme.example");
        LoginActivity login = passwordStep("ada@acme.example", PASSWORD);

        // the onboarding questionnaire the server gave at registration is still unanswered: it opens before home
        assertEquals("500", awaitStarted("AskQuestionsActivity").getStringExtra("questionnaire_id"));
        SondeApplication app = SondeApplication.getInstance();
        // Reads the saved user back through the app's repository; the blocking read runs off the
        // main thread.
        UserRepositoryImpl users = new UserRepositoryImpl(SondeRetrofitClient.getApi(app), app.getDatabase().userDao(), new UserDataMapper());
        SondeUser stored = TechnicianJobs.offMain(() -> users.getUser().blockingGet());
        // The stored identifier is the e-mail used to log in, and the name comes from the
        // participant that the fixture registered.
        assertEquals("ada@acme.example", stored.getUserIdentifier());
        assertEquals("Ada Lovelace", stored.getName());
    }

    @Test
    public void wrongPasswordIsNotAuthorized() throws Exception {
        AccountFixture.confirmedParticipant("bea@acme.example");
        LoginActivity login = passwordStep("bea@acme.example", "Wrong#2024a");

        TextInputLayout layout = login.findViewById(R.id.password_textinputlayout);
        await(() -> layout.getError() != null);
        // A wrong password is reported on the password field with the user-does-not-exist string.
        assertEquals(login.getString(R.string.login_sign_in_error_user_does_not_exist), layout.getError().toString());
    }

    @Test
    public void unknownEmailOfAnotherOrganisationShowsPartnerError() throws Exception {
        // No account is set up, and the address belongs to a domain other than acme, so the e-mail
        // step fails before any password is asked for.
        LoginActivity login = identify("cal@old.example");

        TextView error = login.findViewById(R.id.error_text);
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(login.getString(R.string.partner_token_error_msg), error.getText().toString());
    }

    @Test
    public void unconfirmedUserGoesToTheCodeScreen() throws Exception {
        AccountFixture.unconfirmedUser("dee@acme.example");
        passwordStep("dee@acme.example", PASSWORD);

        // The dialog has to be answered before the test waits for the code screen; its intent
        // carries the e-mail and password, so the screen can log in again after confirming.
        assertEquals(SondeApplication.getInstance().getString(R.string.user_not_verified_with_email), answerLatestDialog());
        Intent otp = awaitStarted("OTPActivity");
        assertEquals("dee@acme.example", otp.getStringExtra("identifier"));
        assertEquals(PASSWORD, otp.getStringExtra("password"));
    }
}
