/*
 * Unit-tests BackendAddressInterceptor with a real OkHttp client. setUp starts a JDK HttpServer on
 * a free loopback port. The server records each request as its method, URI, X-Amz-Target header
 * and body, and answers {"ok":true}. The routing test points the interceptor's system property at
 * that server and checks that a service-discovery call and a Cognito call arrive with path, query,
 * header and body intact. The pass-through test ends the chain with a second interceptor that
 * records the URL it sees. Because a system property is shared by the whole JVM, setUp saves the
 * property's previous value and tearDown restores it.
 */
package io.intrepid.sonde.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The setting sends the fixed hosts' requests to a server on this machine, keeping path, query,
 * headers and body; other hosts are left alone.
 */
public class BackendAddressInterceptorTest {

    private HttpServer server;
    /**
     * Filled under its own lock on the server's handler threads, in arrival order. The tests make
     * their calls one after another, so the list order matches the call order.
     */
    private final List<String> received = new ArrayList<>();
    private String previousSetting;

    @Before
    public void setUp() throws IOException {
        previousSetting = System.getProperty(BackendAddressInterceptor.PROPERTY);
        // Port 0 asks the system for a free port, and a backlog of 0 takes the default. serverUrl
        // reads the chosen port back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The body is read in full before the answer is sent. An empty body is recorded as an
            // empty string, which is why the GET record ends in a space.
            byte[] body = readAll(exchange.getRequestBody());
            synchronized (received) {
                received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                        + exchange.getRequestHeaders().getFirst("X-Amz-Target") + " "
                        + new String(body, StandardCharsets.UTF_8));
            }
            byte[] answer = "{\"ok\":true}".getBytes(StandardCharsets.UTF_8);
            // The content length is given up front as the byte count, which is 11 for {"ok":true}.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // The property is cleared rather than set to null, because System.setProperty rejects a
        // null value.
        if (previousSetting == null) {
            System.clearProperty(BackendAddressInterceptor.PROPERTY);
        } else {
            System.setProperty(BackendAddressInterceptor.PROPERTY, previousSetting);
        }
    }

    @Test
    public void serviceDiscoveryAndCognitoGoToTheConfiguredBackend() throws IOException {
        System.setProperty(BackendAddressInterceptor.PROPERTY, serverUrl());
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new BackendAddressInterceptor()).build();

        try (Response response = client.newCall(new Request.Builder()
                .url(BackendAddressInterceptor.SERVICE_DISCOVERY_URL + "service-discovery/api/token/name/acme?x=1")
                .build()).execute()) {
            assertEquals(200, response.code());
            assertEquals("{\"ok\":true}", response.body().string());
        }
        try (Response response = client.newCall(new Request.Builder()
                .url("https://cognito-idp.eu-west-2.amazonaws.com/")
                .header("X-Amz-Target", "AWSCognitoIdentityProviderService.SignUp")
                .post(RequestBody.create(MediaType.get("application/x-amz-json-1.1"), "{\"Username\":\"u\"}"))
                .build()).execute()) {
            assertEquals(200, response.code());
        }

        // The first record shows GET, the path and query kept, null for the absent header, and an
        // empty body.
        assertEquals("GET /service-discovery/api/token/name/acme?x=1 null ", received.get(0));
        // The Cognito POST arrives at path / with its target header and JSON body unchanged.
        assertEquals("POST / AWSCognitoIdentityProviderService.SignUp {\"Username\":\"u\"}", received.get(1));
    }

    @Test
    public void otherHostsAndAnUnsetSettingLeaveTheUrl() throws IOException {
        List<HttpUrl> seen = new ArrayList<>();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new BackendAddressInterceptor())
                .addInterceptor(chain -> {
                    seen.add(chain.request().url());
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(204).message("seen").body(ResponseBody.create(null, "")).build();
                })
                .build();

        // The property changes between calls on the same client, so the interceptor must read it
        // on each request. The first call runs with the property unset, and the second has it set
        // but goes to a host that is not routed.
        System.clearProperty(BackendAddressInterceptor.PROPERTY);
        client.newCall(new Request.Builder().url(BackendAddressInterceptor.SERVICE_DISCOVERY_URL + "latest_version").build())
                .execute().close();
        System.setProperty(BackendAddressInterceptor.PROPERTY, serverUrl());
        client.newCall(new Request.Builder().url("https://files.example.org/audio-files/a.wav").build()).execute().close();

        assertEquals(HttpUrl.get(BackendAddressInterceptor.SERVICE_DISCOVERY_URL + "latest_version"), seen.get(0));
        assertEquals(HttpUrl.get("https://files.example.org/audio-files/a.wav"), seen.get(1));
        // Neither call reached the local server.
        assertTrue(received.isEmpty());
    }

    @Test
    public void aMalformedSettingFailsTheRequest() {
        // A value that does not parse as a URL must fail the call with an IOException whose
        // message names the property. OkHttp passes an interceptor's IOException on to execute.
        System.setProperty(BackendAddressInterceptor.PROPERTY, "not a url");
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new BackendAddressInterceptor()).build();
        try {
            client.newCall(new Request.Builder().url(BackendAddressInterceptor.SERVICE_DISCOVERY_URL).build()).execute();
            fail("expected IOException");
        } catch (IOException expected) {
            assertTrue(expected.getMessage().contains(BackendAddressInterceptor.PROPERTY));
        }
    }

    private String serverUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    /**
     * Copies the stream to its end in 4096-byte chunks; read returns -1 at the end of the stream.
     */
    private static byte[] readAll(java.io.InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
