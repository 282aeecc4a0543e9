/*
 * Exercises the sign-up screen through its UI under Robolectric, with a backend started and the
 * token acme stored before each test. The main test enters a new address on login and fills the
 * sign-up form. It then ticks two languages in a dialog and accepts the terms by passing the terms
 * screen's result back to sign-up. After continuing to the code screen, it enters the code
 * AccountFixture holds and reads the registered languages back through the app's API client. The
 * two shorter tests launch sign-up directly with an e-mail and check which input layouts show an
 * error.
 */
package io.intrepid.sonde.nova_athena.screens.signup;

import static io.intrepid.sonde.nova_athena.screens.login.AccountFixture.PASSWORD;
import static io.intrepid.sonde.nova_athena.screens.login.AccountFixture.awaitStarted;
import static io.intrepid.sonde.nova_athena.screens.login.AccountFixture.click;
import static io.intrepid.sonde.nova_athena.screens.login.AccountFixture.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.nova_athena.screens.login.AccountFixture;
import io.intrepid.sonde.nova_athena.screens.login.LoginActivity;
import io.intrepid.sonde.nova_athena.screens.otpverify.OTPActivity;
import io.intrepid.sonde.nova_athena.screens.termsconditions.TermsConditionActivity;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.sonde.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A new e-mail of token acme's domain signs up: details, languages, terms, then the code screen. */
@RunWith(RobolectricTestRunner.class)
public class SignUpJobTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startBackend();
        AccountFixture.storeToken("acme");
    }

    /**
     * Returns the error text a TextInputLayout shows, or null when it shows none. id must name a
     * TextInputLayout, because the view is cast to one.
     */
    private static String layoutError(Activity activity, int id) {
        CharSequence error = ((TextInputLayout) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void newUserSignsUpWithTermsAndGetsACode() throws Exception {
        LoginActivity login = AppHost.launch(LoginActivity.class, LoginActivity.createIntent(SondeApplication.getInstance()));
        type(login, R.id.input_edit_text, "eve@acme.example");
        click(login, R.id.go_image_view);
        // Robolectric does not start activities by itself, so the intent the login screen started
        // is taken and launched by hand. The terms and code screens are opened the same way.
        SignUpActivity signUp = AppHost.launch(SignUpActivity.class, awaitStarted("SignUpActivity"));

        type(signUp, R.id.name_edit_text, "Eve Curie");
        type(signUp, R.id.password_edit_text, PASSWORD);
        type(signUp, R.id.confirm_password_edit_text, PASSWORD);
        click(signUp, R.id.female);
        click(signUp, R.id.language_input);
        AlertDialog languages = (AlertDialog) ShadowDialog.getLatestDialog();
        // The two items are ticked by their shown labels in the dialog's list, and the positive
        // button then commits the choice.
        AppHost.tapItems(languages.getListView(), "हिंदी", "मराठी");
        languages.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(signUp, R.id.terms_and_condition_text);
        Intent termsIntent = awaitStarted("TermsConditionActivity");
        TermsConditionActivity terms = AppHost.launch(TermsConditionActivity.class, termsIntent);
        click(terms, R.id.continue_button);
        // Continuing on the terms screen must set RESULT_OK. receiveResult then hands that result
        // to sign-up together with the intent sign-up used to start terms, because the two
        // launched activities are not linked to each other.
        assertEquals(Activity.RESULT_OK, shadowOf(terms).getResultCode());
        shadowOf(signUp).receiveResult(termsIntent, Activity.RESULT_OK, new Intent());
        click(signUp, R.id.continue_button);

        Intent otp = awaitStarted("OTPActivity");
        // The code screen's intent must carry the typed address as its identifier extra, and the
        // fixture must already hold a code for that address.
        assertEquals("eve@acme.example", otp.getStringExtra("identifier"));
        assertNotNull(AccountFixture.lastCode("eve@acme.example"));

        // The code confirms her; the server registers her with the two languages ticked, Hindi and Marathi.
        OTPActivity code = AppHost.launch(OTPActivity.class, otp);
        type(code, R.id.otp_edit_text, AccountFixture.lastCode("eve@acme.example"));
        click(code, R.id.go_image_view);
        // Waiting for the secondary-contact screen confirms that the code was accepted before the
        // server is asked for the profile.
        awaitStarted("SecondaryContactActivity");
        // assertArrayEquals also checks order, so the server must return HINDI before MARATHI. The
        // result is fetched by blocking on the app's own API call.
        assertArrayEquals(new String[]{"HINDI", "MARATHI"}, SondeRetrofitClient.getApi(SondeApplication.getInstance())
                .getParticipantDetails().blockingGet().getPayload().getLanguages());
    }

    @Test
    public void passwordMismatchIsShownOnTheConfirmation() throws Exception {
        SignUpActivity signUp = AppHost.launch(SignUpActivity.class,
                SignUpActivity.createEmailSignUpIntent(RuntimeEnvironment.getApplication(), "fay@acme.example", "", null, null));
        type(signUp, R.id.password_edit_text, PASSWORD);
        // The confirmation differs from the password by one trailing character. The error is
        // expected without pressing continue, and only on the confirmation layout; the password
        // layout stays without an error.
        type(signUp, R.id.confirm_password_edit_text, PASSWORD + "x");

        assertEquals(signUp.getString(R.string.sign_up_error_confirm_password_input_invalid),
                layoutError(signUp, R.id.confirm_password_textinputlayout));
        assertNull(layoutError(signUp, R.id.password_textinputlayout));
    }

    @Test
    public void invalidEmailIsRefused() throws Exception {
        SignUpActivity signUp = AppHost.launch(SignUpActivity.class,
                SignUpActivity.createEmailSignUpIntent(RuntimeEnvironment.getApplication(), "gus@acme", "", null, null));
        type(signUp, R.id.name_edit_text, "Gus Grissom");
        // With a name filled in, the only error expected is on the e-mail layout. Continue must
        // start no activity at all, and getNextStartedActivity on the application returns null
        // when nothing was started.
        click(signUp, R.id.continue_button);

        assertEquals(signUp.getString(R.string.login_error_email_input_invalid), layoutError(signUp, R.id.email_textinputlayout));
        assertNull(layoutError(signUp, R.id.name_textinputlayout));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
