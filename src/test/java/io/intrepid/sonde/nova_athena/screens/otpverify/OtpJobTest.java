/*
 * Tests the sign-up code screen, opened for a user who signed up but is not yet confirmed, against
 * the test backend. The right code from the log must confirm and register the participant, with
 * the server getting the birth year, and then lead through the optional phone step to the
 * onboarding questionnaire. A wrong code must bring up the incorrect-code dialog, and resending
 * must write a second code to the log.
 */
package io.intrepid.sonde.nova_athena.screens.otpverify;

import static io.intrepid.sonde.nova_athena.screens.login.AccountFixture.PASSWORD;
import static io.intrepid.sonde.nova_athena.screens.login.AccountFixture.answerLatestDialog;
import static io.intrepid.sonde.nova_athena.screens.login.AccountFixture.awaitStarted;
import static io.intrepid.sonde.nova_athena.screens.login.AccountFixture.click;
import static io.intrepid.sonde.nova_athena.screens.login.AccountFixture.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.e.HashUtils;
import io.intrepid.sonde.nova_athena.screens.login.AccountFixture;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.sonde.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sign-up code from the log confirms the user, who is registered and goes on to onboarding. */
@RunWith(RobolectricTestRunner.class)
public class OtpJobTest {

    @Before
    public void setUp() throws Exception {
        // Starts the backend and stores token acme, because signing up needs the user-pool
        // settings that the token holds.
        AppHost.startBackend();
        AccountFixture.storeToken("acme");
    }

    /**
     * Signing up writes the first code to the log; the screen then opens with the e-mail,
     * password, languages and token that the registration uses.
     */
    private static OTPActivity codeScreen(String email) {
        AccountFixture.unconfirmedUser(email);
        return AppHost.launch(OTPActivity.class, OTPActivity.createIntentWithLanguages(SondeApplication.getInstance(),
                email, PASSWORD, new String[]{"ENGLISH"}, "acme"));
    }

    @Test
    public void codeConfirmsRegistersAndOnboardingFollows() throws Exception {
        OTPActivity otp = codeScreen("hal@acme.example");
        type(otp, R.id.otp_edit_text, AccountFixture.lastCode("hal@acme.example"));
        click(otp, R.id.go_image_view);

        // acme's sign-up schema has an optional phone number: an e-mail user is asked for it first
        Intent contact = awaitStarted("SecondaryContactActivity");
        // A 200 answer for the hashed e-mail shows that the participant is now registered on the
        // server.
        assertEquals(200, SondeRetrofitClient.getApi(SondeApplication.getInstance())
                .doesParticipantExists(HashUtils.sha256Hex("hal@acme.example")).blockingFirst().code());
        // the user pool holds the birthdate as sign-up wrote it ("000000" + year); the server gets the year
        assertEquals("1990", SondeRetrofitClient.getApi(SondeApplication.getInstance()).getParticipantDetails().blockingGet().getPayload().getYearOfBirth());
        // Returning OK from the contact screen lets the code screen go on to the onboarding
        // questionnaire with id 500.
        shadowOf(otp).receiveResult(contact, Activity.RESULT_OK, new Intent());
        assertEquals("500", awaitStarted("AskQuestionsActivity").getStringExtra("questionnaire_id"));
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        OTPActivity otp = codeScreen("ida@acme.example");
        String code = AccountFixture.lastCode("ida@acme.example");
        // Picks a six-digit value that cannot be the real code: "111111" if the code happens to be
        // "000000", otherwise "000000".
        type(otp, R.id.otp_edit_text, code.equals("000000") ? "111111" : "000000");
        click(otp, R.id.go_image_view);

        assertEquals(otp.getString(R.string.incorrect_code_alert_message), answerLatestDialog());
    }

    @Test
    public void resendWritesANewCode() throws Exception {
        OTPActivity otp = codeScreen("jon@acme.example");
        click(otp, R.id.resend_otp_text_view);

        // Sign-up wrote one code and the resend writes another, so two entries are expected.
        assertEquals(2, AccountFixture.codeCount("jon@acme.example"));
    }
}
