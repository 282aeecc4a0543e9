package io.intrepid.sonde.rest;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.api.RawResponseApi;
import io.intrepid.sonde.api.SondeApi;
import io.intrepid.sonde.api.TokenPreferences;
import io.intrepid.sonde.cognito.CognitoApi;
import io.intrepid.sonde.di.PreferenceStore;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.models.Content;
import io.intrepid.sonde.nova_athena.models.token.GlobalToken;
import io.intrepid.sonde.nova_athena.screens.measures.InferenceMeasure;
import io.intrepid.sonde.repository.ConfigurationRepositoryImpl;
import io.intrepid.sonde.util.ApiHelper;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the app's Retrofit services. getApi keeps one SondeApi for the process, based on the
 * platform URL stored at the time it is built; clearInstance drops it after a new token or
 * configuration is stored, so the next getApi follows it. Every client sends the fixed hosts to
 * the backend the sonde.backend.url setting names (see BackendAddressInterceptor).
 */
public final class SondeRetrofitClient {

    private static final long TIMEOUT_SECONDS = 60;

    private static SondeApi api;

    private SondeRetrofitClient() {
    }

    public static synchronized SondeApi getApi(Context context) {
        if (api == null) {
            String baseUrl = getPlatformBaseUrl(SharedPreferenceStore.getInstance(context));
            api = createRetrofit(baseUrl, createHttpClient(true)).create(SondeApi.class);
        }
        return api;
    }

    public static synchronized void clearInstance() {
        api = null;
    }

    /**
     * The URL is Cognito's regional endpoint; the service gives it again on each call.
     */
    public static CognitoApi createCognitoApi(String url) {
        return createRetrofit(url, createHttpClient(false)).create(CognitoApi.class);
    }

    /**
     * For files at pre-signed URLs, which carry their own credentials, so no ID token is sent.
     */
    public static RawResponseApi createRawResponseApi(String baseUrl) {
        return createRetrofit(baseUrl, createHttpClient(false)).create(RawResponseApi.class);
    }

    public static Gson createGson() {
        return new GsonBuilder()
                .registerTypeAdapter(Content.class, new ContentDeserializer())
                .registerTypeAdapter(InferenceMeasure.class, new InferenceDeserializer())
                .create();
    }

    private static Retrofit createRetrofit(String baseUrl, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(createGson()))
                .addCallAdapterFactory(RxCallAdapterFactory.create())
                .build();
    }

    private static OkHttpClient createHttpClient(boolean withIdToken) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new BackendAddressInterceptor());
        if (withIdToken) {
            builder.addInterceptor(createIdTokenInterceptor());
        }
        return builder
                .addInterceptor(ApiHelper.createRetryInterceptor())
                .addInterceptor(ApiHelper.createLoggingInterceptor())
                .build();
    }

    /**
     * Sends the Cognito ID token saved at login, as it is, in the Authorization header. Nothing is
     * added before a login has saved one.
     */
    private static Interceptor createIdTokenInterceptor() {
        return chain -> {
            Request request = chain.request();
            String idToken = SondeApplication.getInstance() != null ? TokenPreferences.getAuthToken() : null;
            if (idToken != null && request.header("Authorization") == null) {
                request = request.newBuilder().header("Authorization", idToken).build();
            }
            return chain.proceed(request);
        };
    }

    /**
     * The platform URL of the stored configuration, ending with "/". Before service discovery has
     * stored any, the service-discovery host stands in, so the calls with absolute URLs work.
     */
    private static String getPlatformBaseUrl(PreferenceStore preferenceStore) {
        GlobalToken globalToken = preferenceStore.getGlobalTokenDetail();
        boolean configured = preferenceStore.getGlobalConstants() != null
                || (globalToken != null && globalToken.getDeployment() != null
                && globalToken.getDeployment().getConfig() != null);
        String url = configured ? new ConfigurationRepositoryImpl(preferenceStore).getPlatformBaseURL() : null;
        if (url == null || HttpUrl.parse(url) == null) {
            return BackendAddressInterceptor.SERVICE_DISCOVERY_URL;
        }
        return url.endsWith("/") ? url : url + "/";
    }
}
