/*
 * Gathers REST helpers: string builders for inference, history and consent URLs; SondeApi calls
 * for the latest version, the force-update check and service-discovery tokens; and two helpers
 * that inspect failures. The version lookup that takes participant data also rewrites the locally
 * stored user before the Version is passed on, so it relies on the SondeApplication singleton and
 * its database being available. The force-update check compares the server's reported version with
 * the APP_VERSION constant, which getAppVersion also exposes.
 */
package io.intrepid.sonde.rest;

import com.google.gson.Gson;

import f.b.c0.b;
import f.b.d0.e_2;
import f.b.d0.f_2;
import f.b.n;
import f.b.u;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.api.SondeApi;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.models.ErrorResponse;
import io.intrepid.sonde.models.PayloadResponseWrapper;
import io.intrepid.sonde.models.UserMode;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.nova_athena.models.ValidMobileAppResponse;
import io.intrepid.sonde.nova_athena.models.ValidateMobileAppBody;
import io.intrepid.sonde.nova_athena.models.token.GlobalToken;
import io.intrepid.sonde.repository.UserRepositoryImpl;

import java.io.Reader;
import java.net.UnknownHostException;
import java.util.List;

import retrofit2.HttpException;

public class SondeApiUtils {

    /**
     * No separator is inserted, so inferenceBaseUrl must end with "/". Base "B/" and id 7 give
     * "B/inference/measure-version/7/reliability-algorithm".
     */
    public static String buildReliabilityInferenceScoreUrl(String inferenceBaseUrl, int inferenceId) {
        return inferenceBaseUrl + "inference/measure-version/" + inferenceId + "/reliability-algorithm";
    }

    public static String buildSessionOutcomeUrl(String inferenceBaseUrl, int inferenceId) {
        return inferenceBaseUrl + "inference/measure-version/" + inferenceId + "/v2/session-outcome";
    }

    /**
     * Unlike the inference builders, this method adds the "/" itself. The three values are
     * inserted as given, without URL encoding.
     */
    public static String getConsentFileUploadUrl(String baseUrl, String participationId, String versionId, String file) {
        return baseUrl + "/uploadconsent?participationId=" + participationId + "&versionId=" + versionId + "&filename=" + file;
    }

    /**
     * Format arguments in order: a base URL ending in "/", the measure id, and the date.
     */
    public static final String HISTORY_DAILY_TREND_URL = "%sinference/measure/%s?date=%s";

    /**
     * Format arguments in order: base URL, inference id, start date, end date and aggregate
     * interval. The averaging algorithm is fixed.
     */
    public static final String HISTORY_TREND_AGGREGATE_URL = "%sinference/measure/%s/summary?from_date=%s&to_date=%s&algo=avg&aggregate=%s";

    public static final String SERVICE_DISCOVERY = "service-discovery/api/token/name/";

    /**
     * For example, ("B/", "12", "d1", "d2", "week") gives
     * "B/inference/measure/12/summary?from_date=d1&to_date=d2&algo=avg&aggregate=week".
     */
    public static String buildAggregateUrl(String base_url, String inference_id, String fromDate, String toDate, String interval_type) {
        return String.format(HISTORY_TREND_AGGREGATE_URL, base_url, inference_id, fromDate, toDate, interval_type);
    }

    private static String getProductBaseUrl() {
        return "https://servicediscovery.prod.backend.example/";
    }

    /**
     * Sends null for the version id, build and participant, and unlike the overload below it
     * touches no local user data.
     */
    public static n<Version> getVersion(SondeApi baseApi) {
        // A payload that is missing or has no content gives no Version, and the stream ends empty.
        return baseApi.getVersion(getProductBaseUrl() + "latest_version", null, null, null)
                .a((f_2<PayloadResponseWrapper<Version>>) w -> w.getPayload() != null && w.getPayload().getContent() != null)
                .d((e_2<PayloadResponseWrapper<Version>, Version>) w -> w.getPayload());
    }

    public static n<Version> getVersion(SondeApi baseApi, Long versionId, String versionIdBuild, String participantId) {
        return baseApi.getVersion(SondeApiUtils.getProductBaseUrl() + "latest_version", versionId, versionIdBuild, participantId)
                .a(wrapper -> {
                    Version payload = wrapper.getPayload();

                    // For each Version received, a new repository is built from the application
                    // singleton's API client and user DAO. The stored user is updated, and only
                    // then is the payload passed on.
                    UserRepositoryImpl userRepository = new UserRepositoryImpl(SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                            SondeApplication.getInstance().getDatabase().userDao(), new UserDataMapper());

                    return userRepository.getUser().a(user -> {
                        user.setUserMode(UserMode.RESEARCH.toString());
                        user.setYearOfBirth(payload.getParticipantBirthYear());
                        user.setGender(payload.getParticipantGender());
                        // The id comes from the participantId argument, while the birth year and
                        // gender come from the payload.
                        user.setId(participantId);
                        userRepository.setSelectedStudyVersion(payload);
                        return userRepository.updateUserDetail(user);
                    }).a(updated -> u.b(payload)).e();
                }).f(SondeApiUtils::rethrowFatal);
    }

    /**
     * Versão app para validação de atualização obrigatória
     */
    private static final String APP_VERSION = "Cronus_8.3.0";

    public static n<ForceUpdateRequired> isForceUpdateRequired(SondeApi backendApi) {
        return backendApi.validateMobileApp("https://servicediscovery.prod.backend.example/mobileappmanagement/validmobileapp", new ValidateMobileAppBody("android", APP_VERSION))
                .d(model -> { return isUpdateAppRequired(model); });
    }

    private static ForceUpdateRequired isUpdateAppRequired(ValidMobileAppResponse validMobileAppResponse) {
        ForceUpdateRequired result = new ForceUpdateRequired();

        // Any case-insensitive mismatch forces an update, whether the server's version is newer or
        // older: "cronus_8.3.0" matches, but "Cronus_8.2.0" does not. The response's app version
        // must be non-null, or equalsIgnoreCase throws.
        if (!validMobileAppResponse.getAppVersion().equalsIgnoreCase(APP_VERSION)) {
            result.setUpdateRequired(true);
            result.setAppUpdateUrl(validMobileAppResponse.getForceUpdateURL());
            result.setHostedOnPlayStore(validMobileAppResponse.getHostedOnPlayStore());
        }
        return result;
    }

    public static String getAppVersion() {
        return APP_VERSION;
    }

    /**
     * The name "x" requests the service-discovery base followed by
     * "service-discovery/api/token/name/x".
     */
    public static n<GlobalToken> serviceDiscovery(SondeApi backendApi, String name) {
        return backendApi.getGlobalToken("https://servicediscovery.prod.backend.example/" + SERVICE_DISCOVERY + name);
    }

    /**
     * Returns null when the throwable is not an HttpException or its body cannot be read as an ErrorResponse.
     * Read failures are logged, not rethrown.
     */
    public static ErrorResponse getErrorResponse(Throwable throwable) {
        try {
            ErrorResponse errorResponse = null;
            if (throwable instanceof HttpException) {
                // A response with no error body throws here and is caught below, so the result is
                // null rather than an exception.
                Reader reader = ((HttpException) throwable).response().errorBody().charStream();
                errorResponse = new Gson().fromJson(reader, ErrorResponse.class);
            }
            return errorResponse;
        } catch (Exception e) {
            m.a.a.a(e);
            return null;
        }
    }

    /**
     * Never returns normally. The Version return type lets the method reference fit where a
     * function producing a Version is expected.
     */
    static Version rethrowFatal(Throwable throwable) throws Exception {
        throw b.a(throwable);
    }

    /**
     * The throwable itself, the inner list of a CompositeException and the direct cause are checked.
     * Deeper causes are not tested.
     */
    public static boolean isUnknownHostException(Throwable throwable) {
        // Only the direct members of the composite are scanned. A composite nested inside it is
        // not unpacked.
        if (throwable instanceof io.reactivex.exceptions.CompositeException) {
            List<Throwable> throwableList = ((io.reactivex.exceptions.CompositeException) throwable).getExceptions();
            for (Throwable t : throwableList) {
                if (t instanceof UnknownHostException) {
                    return true;
                }
            }
        }

        // throwable must be non-null, because getCause is called on it.
        if (throwable instanceof UnknownHostException || throwable.getCause() instanceof UnknownHostException) {
            return true;
        }
        return false;
    }
}
