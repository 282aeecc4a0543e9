/*
 * Calls the app's SondeApi and CognitoApi Retrofit interfaces against a BackendServer started
 * fresh for each test. The backend setting is redirected to that server and put back afterwards.
 * The client is built as the app builds it, so the real fixed URLs (service discovery, the Cognito
 * host) are used and the interceptor reroutes them. The tests cover service discovery, token
 * checks, app version validation, participant sign-up, and Cognito REST sign-up.
 */
package io.intrepid.sonde.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.util.CognitoSecretHash;

import host.backend.BackendServer;

import io.intrepid.sonde.cognito.CognitoApi;
import io.intrepid.sonde.cognito.model.CognitoSignUpRequestBody;
import io.intrepid.sonde.cognito.model.CognitoSignUpResponse;
import io.intrepid.sonde.data.model.Participant;
import io.intrepid.sonde.data.model.SignupResponse;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.models.PayloadResponseWrapper;
import io.intrepid.sonde.models.SignUpRequestBody;
import io.intrepid.sonde.nova_athena.models.ValidMobileAppResponse;
import io.intrepid.sonde.nova_athena.models.ValidateMobileAppBody;
import io.intrepid.sonde.nova_athena.models.token.DoesTokenExistsResponse;
import io.intrepid.sonde.nova_athena.models.token.GlobalToken;
import io.intrepid.sonde.nova_athena.models.token.StackConfig;
import io.intrepid.sonde.rest.BackendAddressInterceptor;
import io.intrepid.sonde.rest.RxCallAdapterFactory;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's SondeApi and CognitoApi, with the sonde.backend.url setting pointing the code's fixed
 * hosts at the backend stand-in, answer the calls of the start-up and sign-up jobs.
 */
public class SondeApiBackendTest {

    /**
     * Full discovery path; a test appends the token name or country code, for example
     * SERVICE_DISCOVERY + "acme".
     */
    private static final String SERVICE_DISCOVERY = BackendAddressInterceptor.SERVICE_DISCOVERY_URL
            + "service-discovery/api/token/name/";

    private BackendServer server;
    /**
     * The setting's value before this test, or null when it was unset, kept so tearDown can put it
     * back.
     */
    private String previousSetting;
    /**
     * Null until a test sets it; JUnit makes a new instance per test, so only the participant test
     * sends an Authorization header.
     */
    private String idToken;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        previousSetting = System.getProperty(BackendAddressInterceptor.PROPERTY);
        System.setProperty(BackendAddressInterceptor.PROPERTY, server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        // System.setProperty rejects a null value, so an unset setting has to be cleared instead
        // of restored.
        if (previousSetting == null) {
            System.clearProperty(BackendAddressInterceptor.PROPERTY);
        } else {
            System.setProperty(BackendAddressInterceptor.PROPERTY, previousSetting);
        }
    }

    /** Built as SondeRetrofitClient builds it: the setting's interceptor, the ID token as it is, Gson, the Rx adapter. */
    private <T> T create(Class<T> service, String baseUrl) {
        // The address interceptor runs first. The second adds the raw ID token, with no scheme
        // prefix, as Authorization, but only while idToken is set.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new BackendAddressInterceptor())
                .addInterceptor(chain -> idToken == null ? chain.proceed(chain.request())
                        : chain.proceed(chain.request().newBuilder().header("Authorization", idToken).build()))
                .build();
        // Retrofit requires a base URL ending in "/", which is why the platform address gets one
        // appended below.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxCallAdapterFactory.create())
                .build()
                .create(service);
    }

    /**
     * Builds a JWT with header {"alg":"none"}, the given claims, and an empty signature. Both
     * parts are base64url without padding, joined by dots, with a trailing dot.
     */
    private static String unsignedJwt(String claims) {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        return encoder.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".";
    }

    @Test
    public void serviceDiscoveryOfAKnownTokenHandsOutTheServersOwnAddress() {
        SondeApi api = create(SondeApi.class, BackendAddressInterceptor.SERVICE_DISCOVERY_URL);

        GlobalToken token = api.getGlobalToken(SERVICE_DISCOVERY + "acme").blockingFirst();

        assertEquals("acme", token.getLocalTokenName());
        StackConfig config = token.getDeployment().getConfig();
        // The discovered stack addresses begin with the local server's base URL, so follow-up
        // calls go to it directly.
        assertTrue(config.getPlatform().startsWith(server.getBaseUrl()));
        assertTrue(config.getInference().startsWith(server.getBaseUrl()));
        assertTrue(config.getInferenceHistory().startsWith(server.getBaseUrl()));
        assertTrue(config.getBioBank().startsWith(server.getBaseUrl()));
        assertNotNull(config.getCognitoPoolId());
        assertNotNull(config.getAppClientId());

        // Checks the token by name at the platform address the discovery answer just returned.
        DoesTokenExistsResponse exists = api.doesTokenExists(config.getPlatform() + "/token/tokenName/"
                + token.getLocalTokenName()).blockingFirst();
        assertTrue(exists.getIsValid());
        assertEquals("acme", exists.getTokenName());
        assertNotNull(exists.getTokenConfig());
    }

    @Test
    public void aCountryCodeResolvesToItsDefaultToken() {
        SondeApi api = create(SondeApi.class, BackendAddressInterceptor.SERVICE_DISCOVERY_URL);

        GlobalToken token = api.getGlobalToken(SERVICE_DISCOVERY + "US").blockingFirst();

        // A country code keeps itself as the token name but maps to a different local token name.
        assertEquals("US", token.getTokenName());
        assertEquals("wellness", token.getLocalTokenName());
    }

    @Test
    public void anUnknownTokenIs404() {
        SondeApi api = create(SondeApi.class, BackendAddressInterceptor.SERVICE_DISCOVERY_URL);
        try {
            // blockingFirst rethrows the HTTP error for a non-2xx answer. fail throws an
            // AssertionError, which the catch below does not trap, so reaching it fails the test.
            api.getGlobalToken(SERVICE_DISCOVERY + "no-such-token").blockingFirst();
            fail("expected 404");
        } catch (HttpException e) {
            assertEquals(404, e.code());
        }
    }

    @Test
    public void onlyTheCurrentAppVersionIsValid() {
        SondeApi api = create(SondeApi.class, BackendAddressInterceptor.SERVICE_DISCOVERY_URL);
        String url = BackendAddressInterceptor.SERVICE_DISCOVERY_URL + "mobileappmanagement/validmobileapp";

        // Same endpoint and platform, two version strings. Only the first counts as valid.
        ValidMobileAppResponse current = api.validateMobileApp(url, new ValidateMobileAppBody("android", "Cronus_8.3.0")).blockingFirst();
        ValidMobileAppResponse old = api.validateMobileApp(url, new ValidateMobileAppBody("android", "Cronus_7.0.0")).blockingFirst();

        assertTrue(current.isValid());
        assertFalse(old.isValid());
        // An invalid answer still reports the version the backend treats as current.
        assertEquals("Cronus_8.3.0", old.getAppVersion());
    }

    @Test
    public void aParticipantRegisteredWithItsIdTokenIsFoundByItsHashedIdentifier() throws Exception {
        // Discovery runs first, because the participant calls go to the platform address it
        // returns.
        GlobalToken token = create(SondeApi.class, BackendAddressInterceptor.SERVICE_DISCOVERY_URL)
                .getGlobalToken(SERVICE_DISCOVERY + "acme").blockingFirst();
        SondeApi api = create(SondeApi.class, token.getDeployment().getConfig().getPlatform() + "/");
        idToken = unsignedJwt("{\"sub\":\"user-1\",\"email\":\"ann@acme.example\",\"nickname\":\"participant\"}");
        // The identifier the calls use is the lowercase hex SHA-256 of the email claim inside the
        // ID token.
        String hashed = sha256("ann@acme.example");

        // Declared as Response<Void>, so a 404 comes back as a code to check, not an exception.
        Response<Void> before = api.doesParticipantExists(hashed).blockingFirst();
        SondeUser user = new SondeUser();
        user.setName("Ann");
        user.setEncryptedIdentifier(hashed);
        user.setGender("female");
        user.setYearOfBirth("1990");
        user.setRole("participant");
        user.setCognitoUserId("user-1");
        PayloadResponseWrapper<SignupResponse> signUp = api.registerParticipant(new SignUpRequestBody(user, "UTC", "acme")).blockingGet();
        Response<Void> after = api.doesParticipantExists(hashed).blockingFirst();
        // Takes no identifier, so the backend finds the participant from the ID token header. Its
        // id matching the sign-up payload shows both calls reached the same record.
        Participant me = api.getParticipantDetails().blockingGet().getPayload();

        assertEquals(404, before.code());
        assertEquals(200, after.code());
        assertEquals(signUp.getPayload().getId(), me.getUserId());
        assertEquals("Ann", me.getName());
        assertEquals("user-1", me.getCognitoUserId());
    }

    @Test
    public void cognitoRestSignUpGoesToTheServerAndRefusesATakenUsername() {
        // Built on the real Cognito host. Only the address interceptor sends these calls to the
        // local server.
        CognitoApi cognito = create(CognitoApi.class, "https://cognito-idp.us-east-1.amazonaws.com/");
        GlobalToken token = create(SondeApi.class, BackendAddressInterceptor.SERVICE_DISCOVERY_URL)
                .getGlobalToken(SERVICE_DISCOVERY + "acme").blockingFirst();
        StackConfig config = token.getDeployment().getConfig();
        CognitoSignUpRequestBody body = new CognitoSignUpRequestBody();
        body.setClientId(config.getAppClientId());
        body.setUsername("patient-7");
        body.setPassword("Passw0rd!");
        // The SDK's helper derives the secret hash from the username, client id, and secret key,
        // all from the discovered stack config.
        body.setSecretHash(CognitoSecretHash.getSecretHash("patient-7", config.getAppClientId(), config.getAppSecretKey()));

        Response<CognitoSignUpResponse> first = cognito.getUserSub("https://cognito-idp.us-east-1.amazonaws.com/", body).blockingFirst();
        // The identical body is sent again, so the username is already taken and the server
        // refuses it with 400.
        Response<CognitoSignUpResponse> second = cognito.getUserSub("https://cognito-idp.us-east-1.amazonaws.com/", body).blockingFirst();

        assertEquals(200, first.code());
        assertNotNull(first.body().getUserSub());
        assertEquals(400, second.code());
    }

    /**
     * Hex-encodes the SHA-256 digest. %02x formats a negative byte as its unsigned value, so each
     * byte gives exactly two digits (-1 gives "ff", 10 gives "0a"), 64 characters in all.
     */
    private static String sha256(String value) throws Exception {
        byte[] digest = java.security.MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
