package io.intrepid.sonde.nova_athena;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.robolectric.shadows.ShadowLog;

import host.backend.BackendServer;
import host.backend.CognitoPoolSignUp;
import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.cognito.callbacks.OtpConfirmCallback;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.di.PreferenceStore;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.models.SignUpRequestBody;
import io.intrepid.sonde.models.UserAttribute;
import io.intrepid.sonde.repository.CognitoUserRepositoryImpl;
import io.intrepid.sonde.repository.ConfigurationRepositoryImpl;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.rest.SondeApiUtils;
import io.intrepid.sonde.rest.SondeRetrofitClient;

/**
 * Puts a signed-in score-mode participant of token "acme" on the device the way the app does it:
 * the token's service discovery is stored, the person signs up in the user pool with the code from
 * the log, signs in, is registered on the backend and the user is loaded.
 */
public final class ParticipantJobs {

    /** The backend keeps its participants for the whole run: each sign-in is a new person. */
    private static int people;
    static final String PASSWORD = "Ann-pass-1";

    private ParticipantJobs() {
    }

    public static SondeUser signIn() throws Exception {
        String email = "ann" + (++people) + "@acme.example";
        BackendServer server = AppHost.startBackend();
        SondeApplication app = SondeApplication.getInstance();
        server.setUserPoolSignUp(new CognitoPoolSignUp(app));
        PreferenceStore preferences = SharedPreferenceStore.getInstance(app);
        preferences.setGlobalTokenDetail(SondeApiUtils.serviceDiscovery(SondeRetrofitClient.getApi(app), "acme").blockingFirst());
        SondeRetrofitClient.clearInstance();
        ConfigurationRepositoryImpl configuration = new ConfigurationRepositoryImpl(preferences);
        CognitoUserRepositoryImpl cognito = new CognitoUserRepositoryImpl(app, configuration.getCognitoUserPoolId(),
                configuration.getCognitoClientId(), configuration.getCognitoClientSecret());

        List<UserAttribute> attributes = Arrays.asList(new UserAttribute("email", email),
                new UserAttribute("name", "Ann"), new UserAttribute("nickname", "participant"));
        cognito.signUpUser(email, PASSWORD, attributes).blockingGet();
        List<ShadowLog.LogItem> codes = ShadowLog.getLogsForTag("CognitoCode");
        String message = codes.get(codes.size() - 1).msg;
        String code = message.substring(message.lastIndexOf(": ") + 2).trim();
        Exception[] failure = new Exception[1];
        cognito.confirmOTP(email, code, new OtpConfirmCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(Exception error) {
                failure[0] = error;
            }
        });
        AppHost.idle();
        if (failure[0] != null) {
            throw failure[0];
        }
        cognito.login(email, PASSWORD).blockingGet();

        SondeUser participant = new SondeUser();
        participant.setName("Ann");
        participant.setGender("F");
        participant.setYearOfBirth("1990");
        participant.setRole("participant");
        SondeRetrofitClient.getApi(app).registerParticipant(new SignUpRequestBody(participant, "UTC", "acme")).blockingGet();
        return offMain(() -> new UserRepositoryImpl(SondeRetrofitClient.getApi(app), app.getDatabase().userDao(), new UserDataMapper())
                .getUserDetails(email).blockingGet());
    }

    /** Runs database work on a worker thread, as the app's schedulers do. */
    public static <T> T offMain(Callable<T> work) throws Exception {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            return worker.submit(work).get();
        } finally {
            worker.shutdown();
        }
    }
}
