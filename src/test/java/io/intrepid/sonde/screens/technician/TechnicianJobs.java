package io.intrepid.sonde.screens.technician;

import java.lang.reflect.Field;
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
import io.intrepid.sonde.data.db.SondeDatabase;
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
 * Puts a signed-in technician on the device the way the app does it: the token's service
 * discovery is stored, the site's administrator creates the technician in the user pool (nickname
 * "technician") and on the backend, and the app signs in and loads the user.
 */
public final class TechnicianJobs {

    static final String EMAIL = "tech@acme.example";
    static final String PASSWORD = "Tech-pass-1";

    private TechnicianJobs() {
    }

    public static SondeUser signIn() throws Exception {
        freshSingletons();
        BackendServer server = AppHost.startBackend();
        SondeApplication app = SondeApplication.getInstance();
        server.setUserPoolSignUp(new CognitoPoolSignUp(app));
        PreferenceStore preferences = SharedPreferenceStore.getInstance(app);
        preferences.setGlobalTokenDetail(SondeApiUtils.serviceDiscovery(SondeRetrofitClient.getApi(app), "acme").blockingFirst());
        SondeRetrofitClient.clearInstance();
        ConfigurationRepositoryImpl configuration = new ConfigurationRepositoryImpl(preferences);
        CognitoUserRepositoryImpl cognito = new CognitoUserRepositoryImpl(app, configuration.getCognitoUserPoolId(),
                configuration.getCognitoClientId(), configuration.getCognitoClientSecret());

        List<UserAttribute> attributes = Arrays.asList(new UserAttribute("email", EMAIL),
                new UserAttribute("name", "Tess Tech"), new UserAttribute("nickname", "technician"));
        cognito.signUpUser(EMAIL, PASSWORD, attributes).blockingGet();
        List<ShadowLog.LogItem> codes = ShadowLog.getLogsForTag("CognitoCode");
        String message = codes.get(codes.size() - 1).msg;
        String code = message.substring(message.lastIndexOf(": ") + 2).trim();
        Exception[] failure = new Exception[1];
        cognito.confirmOTP(EMAIL, code, new OtpConfirmCallback() {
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
        cognito.login(EMAIL, PASSWORD).blockingGet();

        SondeUser technician = new SondeUser();
        technician.setName("Tess Tech");
        technician.setGender("F");
        technician.setYearOfBirth("1985");
        technician.setRole("technician");
        SondeRetrofitClient.getApi(app).registerParticipant(new SignUpRequestBody(technician, "UTC", "acme")).blockingGet();
        return offMain(() -> new UserRepositoryImpl(SondeRetrofitClient.getApi(app), app.getDatabase().userDao(), new UserDataMapper())
                .getUserDetails(EMAIL).blockingGet());
    }

    /** Drops the database and preference store a test before this one in the JVM left behind. */
    private static void freshSingletons() throws Exception {
        Field database = SondeDatabase.class.getDeclaredField("INSTANCE");
        database.setAccessible(true);
        SondeDatabase previous = (SondeDatabase) database.get(null);
        if (previous != null) {
            previous.close();
        }
        database.set(null, null);
        Field preferences = SharedPreferenceStore.class.getDeclaredField("instance");
        preferences.setAccessible(true);
        preferences.set(null, null);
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
