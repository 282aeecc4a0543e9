package io.intrepid.sonde.screens.technician;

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
 * Puts a signed-in technician (or, through signIn with its details, any person) on the device the
 * way the app does it: the token's service discovery is stored, the person is created in the user
 * pool (nickname "technician" for a technician) and on the backend, and the app signs in and loads
 * the user.
 */
public final class TechnicianJobs {

    static final String EMAIL = "tech@acme.example";
    static final String PASSWORD = "Tech-pass-1";

    private TechnicianJobs() {
    }

    public static SondeUser signIn() throws Exception {
        return signIn(EMAIL, PASSWORD, "Tess Tech", "technician", "1985", "technician");
    }

    /**
     * Signs a person in on token acme: the user pool account (confirmed with the code from the log),
     * the backend registration, and the user the app loads.
     */
    public static SondeUser signIn(String email, String password, String name, String nickname,
                                   String yearOfBirth, String role) throws Exception {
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
                new UserAttribute("name", name), new UserAttribute("nickname", nickname));
        cognito.signUpUser(email, password, attributes).blockingGet();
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
        cognito.login(email, password).blockingGet();

        SondeUser user = new SondeUser();
        user.setName(name);
        user.setGender("F");
        user.setYearOfBirth(yearOfBirth);
        user.setRole(role);
        SondeRetrofitClient.getApi(app).registerParticipant(new SignUpRequestBody(user, "UTC", "acme")).blockingGet();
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
