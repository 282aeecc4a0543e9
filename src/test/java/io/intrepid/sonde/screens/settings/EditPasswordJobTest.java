/*
 * Prepares a confirmed, signed-in user in the Cognito user pool from CognitoConfig, plus a
 * matching local user row, then drives the edit password screen. setUp signs up with a hashed
 * email as username, reads the confirmation code the pool logs under the CognitoCode tag,
 * confirms, signs in, and inserts the row on another thread. fill enters a current password and
 * the new one twice and submits. The tests then check the dialog or error text and use signIn to
 * see which password the pool accepts. signIn reads the session right after getSession returns, so
 * it relies on the callbacks having run by then.
 */
package io.intrepid.sonde.screens.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserAttributes;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.SignUpHandler;
import com.amazonaws.services.cognitoidentityprovider.model.SignUpResult;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.cognito.CognitoConfig;
import io.intrepid.sonde.data.db.entity.UserEntity;
import io.intrepid.sonde.e.HashUtils;
import io.sonde.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** On the legacy screen, old, new and confirmation change the password in the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EditPasswordJobTest {

    /**
     * count is static and each instance field initializer increments it. JUnit builds a new
     * instance per test, so each test gets its own numbered email and sign-up never meets an
     * existing user.
     */
    private static int count;
    private final String EMAIL = "ann" + (++count) + "@example.com";
    private static final String OLD = "Old#Pass1";
    private static final String NEW = "New#Pass2";

    @Before
    public void setUp() throws Exception {
        // The backend starts before the pool is used.
        AppHost.startBackend();
        // A participant who signed up earlier and is signed in on this device.
        CognitoUserPool pool = CognitoConfig.getUserPool();
        CognitoUserAttributes attributes = new CognitoUserAttributes();
        attributes.addAttribute("email", EMAIL);
        // Sign-up uses the SHA-256 hex of the email as username, while signIn below looks the user
        // up by the email itself.
        String username = HashUtils.sha256Hex(EMAIL);
        // signUp is the synchronous call, so the handler has run before the log is read below.
        pool.signUp(username, OLD, attributes, null, new SignUpHandler() {
            @Override
            public void onSuccess(CognitoUser user, SignUpResult signUpResult) {
            }

            @Override
            public void onFailure(Exception exception) {
                // A refused sign-up becomes an AssertionError.
                throw new AssertionError(exception);
            }
        });
        // The newest CognitoCode log line belongs to this sign-up even when earlier tests logged
        // codes in the same process.
        List<ShadowLog.LogItem> codes = ShadowLog.getLogsForTag("CognitoCode");
        // The code is the text after the last space, so a message ending in " 123456" yields
        // "123456".
        String message = codes.get(codes.size() - 1).msg;
        // false is the forced-alias flag of the confirmation. Any failure reaches failOnError.
        pool.getUser(username).confirmSignUpInBackground(message.substring(message.lastIndexOf(' ') + 1), false, failOnError());
        // Signing in with the old password must work before the screen is tested, and it leaves
        // the user signed in.
        assertNotNull(signIn(EMAIL, OLD));
        // The local user row carries the same email as its identifier.
        UserEntity user = new UserEntity();
        user.setUserIdentifier(EMAIL);
        user.setName("Ann");
        // The insert runs on its own thread, and join blocks until it has finished, so the row
        // exists before any test starts.
        Thread insert = new Thread(() -> SondeApplication.getInstance().getDatabase().userDao().insertUser(user));
        insert.start();
        insert.join();
    }

    /**
     * Ignores success and turns any failure into an AssertionError.
     */
    private static GenericHandler failOnError() {
        return new GenericHandler() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(Exception exception) {
                throw new AssertionError(exception);
            }
        };
    }

    /** Signs in with a password; the session, or null when the pool refuses it. */
    static CognitoUserSession signIn(String id, String password) {
        // The anonymous handler can't assign a local, so it stores the session through this
        // reference.
        AtomicReference<CognitoUserSession> session = new AtomicReference<>();
        CognitoUser user = CognitoConfig.getUserPool().getUser(id);
        // signOut drops any cached session, so getSession must authenticate with the given
        // password rather than reuse an earlier session.
        user.signOut();
        user.getSession(new AuthenticationHandler() {
            @Override
            public void onSuccess(CognitoUserSession userSession, CognitoDevice newDevice) {
                // This is the only callback that sets the session.
                session.set(userSession);
            }

            @Override
            public void getAuthenticationDetails(AuthenticationContinuation continuation, String userId) {
                // Supplies the given id and password with no validation data, then resumes the
                // flow.
                continuation.setAuthenticationDetails(new AuthenticationDetails(id, password, null));
                continuation.continueTask();
            }

            // MFA and custom challenges are left unanswered, so a user who meets one gets no
            // session and null is returned.
            @Override
            public void getMFACode(MultiFactorAuthenticationContinuation continuation) {
            }

            @Override
            public void authenticationChallenge(ChallengeContinuation continuation) {
            }

            // A failure, such as a refused password, leaves the reference empty.
            @Override
            public void onFailure(Exception exception) {
            }
        });
        // Null unless onSuccess ran during getSession.
        return session.get();
    }

    /**
     * Opens the screen, types the given current password and NEW in both new fields, and submits
     * with the nav layout. The outcome is left for the caller to check.
     */
    private EditPasswordActivity fill(String current) {
        EditPasswordActivity activity = AppHost.launch(EditPasswordActivity.class, null);
        ((EditText) activity.findViewById(R.id.edit_password_current)).setText(current);
        ((EditText) activity.findViewById(R.id.edit_password_new)).setText(NEW);
        ((EditText) activity.findViewById(R.id.edit_password_reenter)).setText(NEW);
        activity.findViewById(R.id.nav_layout).performClick();
        return activity;
    }

    @Test
    public void changesPasswordInSignIn() throws Exception {
        EditPasswordActivity activity = fill(OLD);
        // Waits up to 5000 ms for any dialog, then reads its message text.
        assertTrue(AppHost.waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null, 5000));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.password_updated), message.getText().toString());
        // The pool must now accept NEW and refuse OLD.
        assertNotNull(signIn(EMAIL, NEW));
        assertEquals(null, signIn(EMAIL, OLD));
    }

    @Test
    public void wrongOldPasswordShowsItsError() throws Exception {
        // With a wrong current password and matching new fields, the screen must show the mismatch
        // error.
        EditPasswordActivity activity = fill("Wrong#Pass3");
        String error = activity.getString(R.string.update_password_mismatch);
        assertTrue(AppHost.waitUntil(() -> AppHost.visibleTexts(activity).contains(error), 5000));
        // The rejected attempt leaves the old password valid.
        assertNotNull(signIn(EMAIL, OLD));
    }
}
