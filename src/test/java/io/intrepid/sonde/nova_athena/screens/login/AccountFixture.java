/*
 * Builds the account state the login, code and onboarding tests start from by driving the app's
 * own repositories and API client against the test backend, and adds small helpers to type, click,
 * wait and read screens. storeToken has to run first, because cognito() reads the user-pool
 * settings it saves. unconfirmedUser signs a user up, and confirmedParticipant builds on it: it
 * confirms with the code taken from the log, logs in, registers the participant on the server and
 * signs out. Codes are read back from Robolectric's log under the tag CognitoCode. The await
 * helpers poll AppHost until a condition holds or 15 seconds pass.
 */
package io.intrepid.sonde.nova_athena.screens.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.api.SondeApi;
import io.intrepid.sonde.cognito.callbacks.LoginCallback;
import io.intrepid.sonde.cognito.callbacks.OtpConfirmCallback;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.e.HashUtils;
import io.intrepid.sonde.models.UserAttribute;
import io.intrepid.sonde.nova_athena.models.DialogComponent;
import io.intrepid.sonde.nova_athena.models.token.GlobalToken;
import io.intrepid.sonde.repository.CognitoUserRepositoryImpl;
import io.intrepid.sonde.repository.ConfigurationRepositoryImpl;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.rest.SondeApiUtils;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The account state the jobs start from, made through the app's own repositories. */
public final class AccountFixture {

    /**
     * Every fixture user signs up with this password, so tests pass the same value to the login
     * and code screens.
     */
    public static final String PASSWORD = "Voice#2024a";

    private AccountFixture() {
    }

    /** Stores the organisation token as the token screen does: service discovery, then the token check. */
    public static void storeToken(String name) throws Exception {
        SondeApplication app = SondeApplication.getInstance();
        // The device's own id, which Robolectric leaves unset: the push token is sent with it
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5e1f00d3a7c2b901");
        // The order matters: discovery gives the deployment whose platform address the token check
        // URL is built from, and the detail is saved before that check runs.
        SondeApi api = SondeRetrofitClient.getApi(app);
        // blockingFirst waits for the first emission, so the token is in hand before anything is
        // stored.
        GlobalToken token = SondeApiUtils.serviceDiscovery(api, name).blockingFirst();
        new ConfigurationRepositoryImpl(SharedPreferenceStore.getInstance(app)).setGlobalTokenDetail(token);
        // For token acme this is the platform base followed by "/token/tokenName/acme".
        String url = token.getDeployment().getConfig().getPlatform() + "/token/tokenName/" + name;
        SharedPreferenceStore.getInstance(app).saveTokenExistsResponse(api.doesTokenExists(url).blockingFirst());
        // The shared client is cleared once setup is done, so the screens under test do not reuse
        // the one built here.
        SondeRetrofitClient.clearInstance();
    }

    /**
     * Builds a new repository on each call from the pool id, client id and secret that storeToken
     * saved, so storeToken must have run first.
     */
    public static CognitoUserRepositoryImpl cognito() {
        ConfigurationRepositoryImpl config = new ConfigurationRepositoryImpl(SharedPreferenceStore.getInstance(SondeApplication.getInstance()));
        return new CognitoUserRepositoryImpl(SondeApplication.getInstance(), config.getCognitoUserPoolId(),
                config.getCognitoClientId(), config.getCognitoClientSecret());
    }

    /** A user signed up in the user pool with the attributes sign-up sends, not confirmed yet. */
    public static void unconfirmedUser(String email) {
        // These are the attributes sign-up sends; the birthdate is padded as "000000" plus the
        // year, and the e-mail is both the username and an attribute.
        List<UserAttribute> attributes = new ArrayList<>(Arrays.asList(
                new UserAttribute("birthdate", "0000001990"), new UserAttribute("gender", "Female"),
                new UserAttribute("profile", "0"), new UserAttribute("nickname", "participant"),
                new UserAttribute("name", "Ada Lovelace"), new UserAttribute("email", email)));
        // blockingGet waits until sign-up finishes; the user stays unconfirmed and the pool writes
        // a code to the log, which confirmedParticipant and the code tests read.
        cognito().signUpUser(email, PASSWORD, attributes).blockingGet();
    }

    /** A confirmed user whose participant the server holds, signed out again. */
    public static void confirmedParticipant(String email) throws Exception {
        unconfirmedUser(email);
        CognitoUserRepositoryImpl cognito = cognito();
        // One-element arrays let the anonymous callbacks hand their results back; failure keeps
        // the last error written by either step.
        Exception[] failure = new Exception[1];
        // The check after login reads these arrays straight after the calls, so it relies on both
        // callbacks having run by the time the calls return.
        cognito.confirmOTP(email, lastCode(email), new OtpConfirmCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(Exception e) {
                failure[0] = e;
            }
        });
        String[] sub = new String[1];
        cognito.login(email, PASSWORD, new LoginCallback() {
            @Override
            public void onSuccess(String userSub, String idToken) {
                sub[0] = userSub;
            }

            @Override
            public void onFailure(Exception e) {
                failure[0] = e;
            }
        });
        // If both steps fail, the login error has overwritten the confirm error, so only that one
        // is thrown.
        if (failure[0] != null) {
            throw failure[0];
        }
        SondeApplication app = SondeApplication.getInstance();
        // The participant record matches the sign-up attributes: birth year 1990 from the padded
        // birthdate, and the identifier is the SHA-256 hex of the e-mail.
        SondeUser user = new SondeUser();
        user.setName("Ada Lovelace");
        user.setGender("Female");
        user.setYearOfBirth("1990");
        user.setLanguages(new String[]{"ENGLISH"});
        user.setRole("participant");
        user.setEncryptedIdentifier(HashUtils.sha256Hex(email));
        // Links the server record to the user-pool account through the sub returned by login.
        user.setCognitoUserId(sub[0]);
        // Registers under token acme with the device's time zone, and waits for the server to
        // answer.
        new UserRepositoryImpl(SondeRetrofitClient.getApi(app), app.getDatabase().userDao(), new UserDataMapper())
                .signUpUser(user, DateTimeUtils.getTimeZoneId(), "acme").blockingGet();
        // Signs out so that each test starts from the login screen.
        cognito.logout();
    }

    /** The last code the user pool wrote to the log for this user. */
    public static String lastCode(String username) {
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CognitoCode")) {
            if (item.msg.contains("user " + username + ",") || item.msg.contains("user " + username + " ")) {
                // The code is the last six characters of the message.
                code = item.msg.substring(item.msg.length() - 6);
            }
        }
        return code;
    }

    /**
     * Counts only messages where a comma follows the name; unlike lastCode, a space after the name
     * does not count.
     */
    public static int codeCount(String username) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CognitoCode")) {
            if (item.msg.contains("user " + username + ",")) {
                count++;
            }
        }
        return count;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        // Idles after typing so that text watchers and any work they post run before the caller
        // goes on.
        AppHost.idle();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppHost.idle();
    }

    /** Lets background work and main-thread callbacks run until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 15000 ms and turns a false result into a test failure.
        if (!AppHost.waitUntil(condition, 15000)) {
            throw new AssertionError("timed out");
        }
    }

    /** The next screen started whose class has the given simple name, skipping others. */
    public static Intent awaitStarted(String simpleName) throws InterruptedException {
        // On each poll this drains the queue of started activities, so intents that don't match
        // are used up and lost. Matching on "." plus the simple name keeps "OTPActivity" from
        // matching a class such as "XOTPActivity".
        Intent[] found = new Intent[1];
        await(() -> {
            for (Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); next != null; next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
                if (next.getComponent() != null && next.getComponent().getClassName().endsWith("." + simpleName)) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The message of the dialog screen an intent opens. */
    public static String dialogMessage(Intent intent) {
        // Returns the message of the first DialogComponent found among the extras, or null if
        // there is none.
        for (String key : intent.getExtras().keySet()) {
            Object value = intent.getExtras().get(key);
            if (value instanceof DialogComponent) {
                return ((DialogComponent) value).getMessageText();
            }
        }
        return null;
    }

    /** The message of the dialog shown last, and its OK button pressed. */
    public static String answerLatestDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The text is read before OK is pressed, and idling afterwards lets whatever the button
        // starts run before the caller checks it.
        String message = String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        return message;
    }
}
