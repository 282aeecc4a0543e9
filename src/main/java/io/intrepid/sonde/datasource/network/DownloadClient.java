package io.intrepid.sonde.datasource.network;

import io.intrepid.sonde.api.RawResponseApi;
import io.intrepid.sonde.rest.SondeRetrofitClient;

/**
 * Downloads files, such as the passage-reading audio, from the pre-signed URLs the backend hands
 * out. The base URL only has to share the file URL's host, since the full URL is requested.
 */
public final class DownloadClient {

    private static DownloadClient instance;

    private DownloadClient() {
    }

    public static synchronized DownloadClient getInstance() {
        if (instance == null) {
            instance = new DownloadClient();
        }
        return instance;
    }

    /**
     * Retrofit needs a base URL ending with "/", so one is added when missing.
     */
    public RawResponseApi getService(String baseUrl) {
        return SondeRetrofitClient.createRawResponseApi(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/");
    }
}
