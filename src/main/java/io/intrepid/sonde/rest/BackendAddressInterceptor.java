package io.intrepid.sonde.rest;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the requests for the fixed hosts the code names (service discovery and Cognito's REST
 * host) to the backend named by the system property sonde.backend.url, for example
 * "http://127.0.0.1:8080". Scheme, host and port are replaced; path, query, headers and body are
 * kept. While the property is unset or blank, requests go out unchanged. The property is read on
 * every request, so it may be set after the clients are built.
 */
public final class BackendAddressInterceptor implements Interceptor {

    public static final String PROPERTY = "sonde.backend.url";

    /**
     * The service-discovery host the code names (see SondeApiUtils).
     */
    public static final String SERVICE_DISCOVERY_URL = "https://servicediscovery.prod.backend.example/";

    private static final String COGNITO_HOST_PREFIX = "cognito-idp.";
    private static final String COGNITO_HOST_SUFFIX = ".amazonaws.com";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl backend = getBackendUrl();
        if (backend != null && isFixedHost(request.url().host())) {
            HttpUrl url = request.url().newBuilder()
                    .scheme(backend.scheme())
                    .host(backend.host())
                    .port(backend.port())
                    .build();
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }

    /**
     * Returns null while the setting is unset. A value that is not an http or https URL fails the
     * request instead of letting it reach the fixed host.
     */
    public static HttpUrl getBackendUrl() throws IOException {
        String value = System.getProperty(PROPERTY);
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        HttpUrl url = HttpUrl.parse(value.trim());
        if (url == null) {
            throw new IOException(PROPERTY + " is not an http(s) URL: " + value);
        }
        return url;
    }

    static boolean isFixedHost(String host) {
        return host.equals(HttpUrl.get(SERVICE_DISCOVERY_URL).host())
                || (host.startsWith(COGNITO_HOST_PREFIX) && host.endsWith(COGNITO_HOST_SUFFIX));
    }
}
