/*
 * Checks the app's own Retrofit client end to end against a freshly started backend. setUp starts
 * the server and points the interceptor property at it. SondeRetrofitClient.clearInstance is
 * called before and after each test, so no client from another test is reused. Service discovery
 * of acme must resolve to a deployment whose platform address starts with the server's base URL,
 * and an unknown token must fail with HTTP 404. tearDown clears the property and the instance
 * before stopping the server.
 */
package io.intrepid.sonde.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import host.backend.BackendServer;

import io.intrepid.sonde.api.SondeApi;
import io.intrepid.sonde.nova_athena.models.token.GlobalToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.HttpException;

/**
 * The app's own client (SondeRetrofitClient.getApi and SondeApiUtils.serviceDiscovery), pointed at
 * the backend stand-in by the sonde.backend.url setting, resolves an organisation token to the
 * server's own deployment and gets 404 for an unknown one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SondeRetrofitClientBackendTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        System.setProperty(BackendAddressInterceptor.PROPERTY, server.getBaseUrl());
        SondeRetrofitClient.clearInstance();
    }

    @After
    public void tearDown() {
        System.clearProperty(BackendAddressInterceptor.PROPERTY);
        SondeRetrofitClient.clearInstance();
        server.stop();
    }

    @Test
    public void serviceDiscoveryOfAKnownToken() {
        SondeApi api = SondeRetrofitClient.getApi(RuntimeEnvironment.getApplication());

        GlobalToken token = SondeApiUtils.serviceDiscovery(api, "acme").blockingFirst();

        assertEquals("acme", token.getLocalTokenName());
        // startsWith rather than equals, so the platform address may add a path after the base
        // URL.
        assertTrue(token.getDeployment().getConfig().getPlatform().startsWith(server.getBaseUrl()));
    }

    @Test
    public void serviceDiscoveryOfAnUnknownTokenIs404() {
        SondeApi api = SondeRetrofitClient.getApi(RuntimeEnvironment.getApplication());
        try {
            SondeApiUtils.serviceDiscovery(api, "no-such-token").blockingFirst();
            fail("expected 404");
        } catch (HttpException e) {
            // Retrofit's HttpException carries the status code. blockingFirst rethrows it as it
            // is, since it is an unchecked exception.
            assertEquals(404, e.code());
        }
    }
}
