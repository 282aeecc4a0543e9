/*
 * Declares, as Retrofit annotations, the backend requests the app makes: participant and token
 * lookups, study versions and their contents, technician sites and site participants, session
 * events and uploads, push tokens and notifications, the stack catalogue and inference. Retrofit
 * builds the implementation at run time. Each method's annotation gives the HTTP verb and the
 * path. @Path arguments fill the braces of that path by name, @Query arguments are added to the
 * query string, and a @Body argument is serialized as the request body. Several paths are shared
 * by more than one method, with only the verb or the response type differing.
 */
package io.intrepid.sonde.api;

import com.google.gson.JsonObject;

import f.b.b;
import f.b.n;
import f.b.u;

import io.intrepid.sonde.cognito.CognitoApi;
import io.intrepid.sonde.data.model.Activity;
import io.intrepid.sonde.data.model.ConsentReceived;
import io.intrepid.sonde.data.model.DecicionAlgoResponse;
import io.intrepid.sonde.data.model.DecisionAlgoRequest;
import io.intrepid.sonde.data.model.InferenceAggregateResponse;
import io.intrepid.sonde.data.model.InferenceTrendsResponse;
import io.intrepid.sonde.data.model.NotificationSubscription;
import io.intrepid.sonde.data.model.Participant;
import io.intrepid.sonde.data.model.ReliabilityAlgorithmRequest;
import io.intrepid.sonde.data.model.ReliabilityAlgorithmResponse;
import io.intrepid.sonde.data.model.Resource;
import io.intrepid.sonde.data.model.SessionOutcomeRequest;
import io.intrepid.sonde.data.model.SignupResponse;
import io.intrepid.sonde.data.model.StudyDetail;
import io.intrepid.sonde.data.model.StudyVersion;
import io.intrepid.sonde.models.AssociatePatientWithStudyResponse;
import io.intrepid.sonde.models.Consent;
import io.intrepid.sonde.models.EditGroupRequestBody;
import io.intrepid.sonde.models.FirebaseTokenRequestBody;
import io.intrepid.sonde.models.MeasureSessionOutcome;
import io.intrepid.sonde.models.ParticipationIdResponse;
import io.intrepid.sonde.models.PayloadResponseWrapper;
import io.intrepid.sonde.models.Questionnaire;
import io.intrepid.sonde.models.RecordConsentBody;
import io.intrepid.sonde.models.RegisterSiteParticipantRequestBody;
import io.intrepid.sonde.models.RegisterSiteParticipantResponse;
import io.intrepid.sonde.models.SignUpRequestBody;
import io.intrepid.sonde.models.SiteDetail;
import io.intrepid.sonde.models.SiteParticipantForIdentifierResponse;
import io.intrepid.sonde.models.StartStopEventBody;
import io.intrepid.sonde.models.StudyId;
import io.intrepid.sonde.models.TokenRequest;
import io.intrepid.sonde.models.TokenResponse;
import io.intrepid.sonde.models.UploadRequestBody;
import io.intrepid.sonde.models.UploadUrl;
import io.intrepid.sonde.models.UserProfileRequest;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.nova_athena.models.AddTokenResponse;
import io.intrepid.sonde.nova_athena.models.ConfigResponse;
import io.intrepid.sonde.nova_athena.models.DemographicResponse;
import io.intrepid.sonde.nova_athena.models.DownloadImageRequest;
import io.intrepid.sonde.nova_athena.models.GetMeasures;
import io.intrepid.sonde.nova_athena.models.Inference;
import io.intrepid.sonde.nova_athena.models.MeasureList;
import io.intrepid.sonde.nova_athena.models.ValidMobileAppResponse;
import io.intrepid.sonde.nova_athena.models.ValidateMobileAppBody;
import io.intrepid.sonde.nova_athena.models.history.InferenceHistoryResponse;
import io.intrepid.sonde.nova_athena.models.login.GetTokenByDomainName;
import io.intrepid.sonde.nova_athena.models.notification.NotificationModel;
import io.intrepid.sonde.nova_athena.models.token.DoesTokenExistsResponse;
import io.intrepid.sonde.nova_athena.models.token.GlobalToken;
import io.intrepid.sonde.nova_athena.models.token.TechnicianToken;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The backend as the app calls it. Relative paths resolve against the platform base URL that
 * SondeRetrofitClient takes from the stored configuration; methods with a @Url parameter are
 * given an absolute URL by their callers (service discovery, inference, inference metrics,
 * Cognito). Every relative path is one of the constants below. The ID token goes with each call
 * in the Authorization header.
 */
public interface SondeApi extends CognitoApi {

    /**
     * None of the paths starts with "/", so Retrofit appends each one to the path of the base URL
     * instead of replacing it; a leading slash would drop any path the base URL carries.
     */
    String PATH_PARTICIPANT = "participant";
    String PATH_PARTICIPANT_EXISTS = "participant/exists/{identifier}";
    String PATH_PARTICIPANT_PROFILE = "participant/profile";
    String PATH_PARTICIPANT_PROFILE_PICTURE = "participant/profilePicture";
    String PATH_PARTICIPANT_STUDIES = "participant/studies";
    String PATH_PARTICIPANT_MEASURES = "participant/measures";
    String PATH_PARTICIPANT_GROUP = "participant/group";
    String PATH_PARTICIPANT_TOKEN = "participant/token/{tokenName}";
    String PATH_TOKEN_VERIFY = "token/verify";
    String PATH_TOKEN_DOMAIN = "token/domainName";
    /**
     * Study version paths need both a study and a version; the latest version for a study comes
     * from PATH_STUDY_LATEST_VERSION.
     */
    String PATH_STUDY_CONSENT = "study/{studyId}/consent";
    String PATH_STUDY_LATEST_VERSION = "study/version/latest";
    String PATH_VERSION_ACTIVITIES = "study/{studyId}/version/{versionId}/activities";
    String PATH_VERSION_RESOURCES = "study/{studyId}/version/{versionId}/resources";
    String PATH_VERSION_CONSENTS = "study/{studyId}/version/{versionId}/consents";
    String PATH_VERSION_RESULTS = "study/{studyId}/version/{versionId}/results";
    String PATH_QUESTIONNAIRE = "questionnaire/{questionnaireId}";
    /**
     * The sites endpoint names no technician, while the studies and tokens endpoints take the
     * technician in the path.
     */
    String PATH_TECHNICIAN_SITES = "technician/sites";
    String PATH_TECHNICIAN_SITE_STUDIES = "technician/{technicianId}/site/{siteId}/studies";
    String PATH_TECHNICIAN_TOKENS = "technician/{technicianId}/tokens";
    /**
     * Site participant paths key a patient either by identifier or by site-specific patient ID,
     * and the consent path adds the study version.
     */
    String PATH_SITE_PARTICIPANT = "site/{siteId}/participant";
    String PATH_SITE_PARTICIPANT_BY_IDENTIFIER = "site/{siteId}/participant/identifier/{identifier}";
    String PATH_SITE_PARTICIPANT_BY_SUBJECT = "site/{siteId}/participant/subject/{siteSpecificPatientId}";
    String PATH_SITE_PARTICIPANT_CONSENT = "site/{siteId}/version/{versionId}/participant/{siteSpecificPatientId}/consent";
    String PATH_SITE_STUDY_PARTICIPANT = "site/{siteId}/study/{studyId}/participant/{siteSpecificPatientId}";
    String PATH_SITE_STUDY_PARTICIPATION = "site/{siteId}/study/{studyId}/participant/{siteSpecificPatientId}/participation";
    String PATH_EXERCISE_EVENT = "exercise/event";
    String PATH_UPLOAD_URL = "upload/url";
    String PATH_CONSENT_RECORD = "consent/record";
    /**
     * Shared by four methods: two POST the token and two DELETE it, each pair differing only in
     * how the response is read.
     */
    String PATH_DEVICE_FCM_TOKEN = "device/fcmToken";
    String PATH_NOTIFICATIONS = "notification";
    String PATH_NOTIFICATION_READ = "notification/{occurrenceId}/read";
    String PATH_NOTIFICATION_SUBSCRIPTION = "notification/subscription";
    String PATH_NOTIFICATION_SUBSCRIPTION_ID = "notification/subscription/{subscriptionId}";
    /**
     * The three config paths narrow step by step, from account to region to stack, so each request
     * needs the values picked at the step before.
     */
    String PATH_CONFIG_REGIONS = "config/account/{account}/regions";
    String PATH_CONFIG_STACKS = "config/account/{account}/region/{region}/stacks";
    String PATH_CONFIG_STACK = "config/account/{account}/region/{region}/stack/{stack}";

    // Service discovery and product host; the callers give absolute URLs.

    @GET
    n<GlobalToken> getGlobalToken(@Url String url);

    /**
     * The caller builds the whole URL; nothing here adds the platform base.
     */
    @POST
    n<ValidMobileAppResponse> validateMobileApp(@Url String url, @Body ValidateMobileAppBody body);

    /**
     * Retrofit adds the three query values to the absolute URL the caller passes. It leaves out
     * any query parameter whose argument is null, so callers can pass null for parts they lack.
     */
    @GET
    n<PayloadResponseWrapper<Version>> getVersion(@Url String url,
                                                  @Query("versionId") Long versionId,
                                                  @Query("versionIdBuild") String versionIdBuild,
                                                  @Query("participantId") String participantId);

    // Tokens and participants.

    /**
     * The URL is "<platform>/token/tokenName/<name>".
     */
    @GET
    n<DoesTokenExistsResponse> doesTokenExists(@Url String url);

    /**
     * The token to check travels in the request body, not the path.
     */
    @POST(PATH_TOKEN_VERIFY)
    n<TokenResponse> verifyToken(@Body TokenRequest tokenRequest);

    @PUT(PATH_PARTICIPANT_TOKEN)
    n<AddTokenResponse> addToken(@Path("tokenName") String tokenName);

    /**
     * The domain goes in the query string as "domain".
     */
    @GET(PATH_TOKEN_DOMAIN)
    u<List<GetTokenByDomainName>> getTokenByDomainName(@Query("domain") String domainName);

    /**
     * Only the status counts: 200 exists, 206 exists without details, 404 unknown.
     */
    @GET(PATH_PARTICIPANT_EXISTS)
    n<Response<Void>> doesParticipantExists(@Path("identifier") String identifier);

    /**
     * Same path as registerParticipant; GET reads the signed-in participant, and POST creates one
     * from the sign-up body.
     */
    @GET(PATH_PARTICIPANT)
    u<PayloadResponseWrapper<Participant>> getParticipantDetails();

    /**
     * The result arrives inside PayloadResponseWrapper, like getParticipantDetails.
     */
    @POST(PATH_PARTICIPANT)
    u<PayloadResponseWrapper<SignupResponse>> registerParticipant(@Body SignUpRequestBody body);

    /**
     * PUT replaces the profile fields from the body; the response is decoded as
     * DemographicResponse.
     */
    @PUT(PATH_PARTICIPANT_PROFILE)
    n<DemographicResponse> updateProfile(@Body UserProfileRequest body);

    /**
     * The body is the picture as Base64 text.
     */
    @POST(PATH_PARTICIPANT_PROFILE_PICTURE)
    n<ResponseBody> downloadProfileImage(@Body DownloadImageRequest body);

    /**
     * Decoded straight from a JSON array of StudyId, with no PayloadResponseWrapper around it.
     */
    @GET(PATH_PARTICIPANT_STUDIES)
    n<ArrayList<StudyId>> getUserStudies();

    // Measures, groups, consent and questionnaires.

    @GET(PATH_PARTICIPANT_MEASURES)
    n<PayloadResponseWrapper<GetMeasures>> getUserMeasureDetails();

    /**
     * The measures to add go as a JSON array in the body of a POST to the same path that
     * getUserMeasureDetails reads.
     */
    @POST(PATH_PARTICIPANT_MEASURES)
    b addUserMeasures(@Body ArrayList<MeasureList> measures);

    @HTTP(method = "DELETE", path = PATH_PARTICIPANT_MEASURES, hasBody = true)
    b deleteUserMeasures(@Body ArrayList<MeasureList> measures);

    /**
     * The study ID fills the path; the consent comes back wrapped in PayloadResponseWrapper.
     */
    @GET(PATH_STUDY_CONSENT)
    n<PayloadResponseWrapper<Consent>> getConsent(@Path("studyId") String studyId);

    /**
     * PUT and DELETE share the group path: editGroup sends the change in its body, and leaveGroup
     * sends nothing.
     */
    @PUT(PATH_PARTICIPANT_GROUP)
    n<PayloadResponseWrapper<Object>> editGroup(@Body EditGroupRequestBody body);

    /**
     * No body and no parameters; the backend works out whose group from the request itself.
     */
    @DELETE(PATH_PARTICIPANT_GROUP)
    n<ResponseBody> leaveGroup();

    /**
     * All null for the caller's own study; a technician gives the site, study and patient.
     */
    @GET(PATH_STUDY_LATEST_VERSION)
    n<PayloadResponseWrapper<StudyVersion>> getLatestVersion(@Query("siteId") Long siteId,
                                                             @Query("studyId") String studyId,
                                                             @Query("siteSpecificPatientId") String siteSpecificPatientId);

    /**
     * The questionnaire ID fills the path.
     */
    @GET(PATH_QUESTIONNAIRE)
    n<PayloadResponseWrapper<Questionnaire>> getQuestionnaire(@Path("questionnaireId") String questionnaireId);

    /**
     * All three values fill the path: site, study version and site-specific patient ID.
     */
    @GET(PATH_SITE_PARTICIPANT_CONSENT)
    u<ConsentReceived> isConsentReceived(@Path("siteId") String siteId,
                                         @Path("versionId") String versionId,
                                         @Path("siteSpecificPatientId") String siteSpecificPatientId);

    // Technician sites, studies and site participants.

    @GET(PATH_TECHNICIAN_SITES)
    u<PayloadResponseWrapper<ArrayList<SiteDetail>>> getTechnicianSites();

    /**
     * Both the technician and the site fill the path; the result is a plain JSON array of
     * StudyDetail.
     */
    @GET(PATH_TECHNICIAN_SITE_STUDIES)
    n<ArrayList<StudyDetail>> getTechnicianSiteStudies(@Path("technicianId") String technicianId,
                                                       @Path("siteId") String siteId);

    /**
     * Activities, resources, consents and results all take the same study and version pair and
     * return plain arrays.
     */
    @GET(PATH_VERSION_ACTIVITIES)
    n<ArrayList<Activity>> getVersionActivities(@Path("studyId") String studyId,
                                                @Path("versionId") String versionId);

    @GET(PATH_VERSION_RESOURCES)
    n<ArrayList<Resource>> getVersionResources(@Path("studyId") String studyId,
                                               @Path("versionId") String versionId);

    /**
     * Fully qualified because io.intrepid.sonde.models.Consent is imported under the short name
     * Consent.
     */
    @GET(PATH_VERSION_CONSENTS)
    n<ArrayList<io.intrepid.sonde.data.model.Consent>> getVersionConsents(@Path("studyId") String studyId,
                                                                           @Path("versionId") String versionId);

    /**
     * Fully qualified so that it names the data.model Result type.
     */
    @GET(PATH_VERSION_RESULTS)
    n<ArrayList<io.intrepid.sonde.data.model.Result>> getVersionResults(@Path("studyId") String studyId,
                                                                         @Path("versionId") String versionId);

    /**
     * Returns the technician's tokens as a plain JSON array.
     */
    @GET(PATH_TECHNICIAN_TOKENS)
    n<ArrayList<TechnicianToken>> getTechnicianTokens(@Path("technicianId") String technicianId);

    /**
     * 200 found, 206 found in part, 404 not found.
     */
    @GET(PATH_SITE_PARTICIPANT_BY_IDENTIFIER)
    u<Response<SiteParticipantForIdentifierResponse>> getSiteParticipantByIdentifier(@Path("siteId") long siteId,
                                                                                     @Path("identifier") String identifier);

    /**
     * Takes the site as a String, while getSiteParticipantByIdentifier takes a long; either way
     * Retrofit writes the value's text into the path.
     */
    @GET(PATH_SITE_PARTICIPANT_BY_SUBJECT)
    n<SiteParticipantForIdentifierResponse> doesSiteParticipantExists(@Path("siteId") String siteId,
                                                                      @Path("siteSpecificPatientId") String siteSpecificPatientId);

    /**
     * The body comes before the path value here; Retrofit matches parameters by their annotations,
     * not by position.
     */
    @POST(PATH_SITE_PARTICIPANT)
    n<PayloadResponseWrapper<RegisterSiteParticipantResponse>> registerSiteParticipant(@Body RegisterSiteParticipantRequestBody body,
                                                                                       @Path("siteId") String siteId);

    /**
     * The study is an Integer here and in associateSiteParticipantWithNewStudy, but a String on
     * the version and consent endpoints.
     */
    @GET(PATH_SITE_STUDY_PARTICIPATION)
    n<ParticipationIdResponse> fetchParticipationId(@Path("siteId") String siteId,
                                                    @Path("studyId") Integer studyId,
                                                    @Path("siteSpecificPatientId") String siteSpecificPatientId);

    @POST(PATH_SITE_STUDY_PARTICIPANT)
    n<AssociatePatientWithStudyResponse> associateSiteParticipantWithNewStudy(@Path("siteId") String siteId,
                                                                              @Path("studyId") Integer studyId,
                                                                              @Path("siteSpecificPatientId") String siteSpecificPatientId);

    // Sessions, uploads and consent records.

    @POST(PATH_EXERCISE_EVENT)
    n<PayloadResponseWrapper<StartStopEventBody>> sendStartStopEvent(@Body StartStopEventBody body);

    /**
     * The returned UploadUrl is where the caller then sends the file; this call only asks for it.
     */
    @POST(PATH_UPLOAD_URL)
    n<PayloadResponseWrapper<UploadUrl>> requestUploadUrl(@Body UploadRequestBody body);

    /**
     * The consent record goes in the body, and the raw response body is returned unparsed.
     */
    @POST(PATH_CONSENT_RECORD)
    n<ResponseBody> recordConsent(@Body RecordConsentBody body);

    // Push tokens and notifications.

    @POST(PATH_DEVICE_FCM_TOKEN)
    n<ResponseBody> updateFcmToken(@Body FirebaseTokenRequestBody body);

    /**
     * Sends the same request as updateFcmToken; declaring Void tells Retrofit to discard the
     * response body.
     */
    @POST(PATH_DEVICE_FCM_TOKEN)
    n<Void> updateFirebaseToken(@Body FirebaseTokenRequestBody body);

    @HTTP(method = "DELETE", path = PATH_DEVICE_FCM_TOKEN, hasBody = true)
    n<ResponseBody> removeFcmToken(@Body FirebaseTokenRequestBody body);

    /**
     * Same request as removeFcmToken, with the response body discarded.
     */
    @HTTP(method = "DELETE", path = PATH_DEVICE_FCM_TOKEN, hasBody = true)
    n<Void> removeFirebaseToken(@Body FirebaseTokenRequestBody body);

    /**
     * Notifications come as a JSON array of NotificationModel with no wrapper.
     */
    @GET(PATH_NOTIFICATIONS)
    n<List<NotificationModel>> getNotifications();

    /**
     * PUT with the occurrence in the path and no body.
     */
    @PUT(PATH_NOTIFICATION_READ)
    n<ResponseBody> markNotificationAsRead(@Path("occurrenceId") String occurrenceId);

    /**
     * GET, POST and PUT on the subscription paths read, create and update subscriptions; only the
     * update names an ID.
     */
    @GET(PATH_NOTIFICATION_SUBSCRIPTION)
    n<ArrayList<NotificationSubscription>> getNotificationSubscription();

    /**
     * The body holds the new subscription, and the created one is returned.
     */
    @POST(PATH_NOTIFICATION_SUBSCRIPTION)
    n<NotificationSubscription> createManagerSubscription(@Body NotificationSubscription body);

    /**
     * The ID fills the path, and the body holds the new values.
     */
    @PUT(PATH_NOTIFICATION_SUBSCRIPTION_ID)
    n<NotificationSubscription> updateManagerSubscription(@Path("subscriptionId") String subscriptionId,
                                                          @Body NotificationSubscription body);

    // Stack catalogue of the hidden configuration screen.

    @GET(PATH_CONFIG_REGIONS)
    u<ArrayList<String>> fetchRegions(@Path("account") String account);

    /**
     * The region string goes into the path as given, so it must be one that fetchRegions returned
     * for the same account.
     */
    @GET(PATH_CONFIG_STACKS)
    u<ArrayList<String>> fetchStacks(@Path("account") String account, @Path("region") String region);

    /**
     * All three names from the earlier catalogue calls fill the path.
     */
    @GET(PATH_CONFIG_STACK)
    u<ConfigResponse> fetchConfig(@Path("account") String account, @Path("region") String region,
                                  @Path("stack") String stack);

    // Inference and inference metrics; the callers give absolute URLs.

    @POST
    n<Inference> runInference(@Url String url, @Body JsonObject body);

    /**
     * Like runInference, the URL is absolute and given by the caller; only the body type differs.
     */
    @POST
    n<DecicionAlgoResponse> checkHighLowRisk(@Url String url, @Body DecisionAlgoRequest body);

    /**
     * The request lists the tasks and the paths where their recordings were uploaded.
     */
    @POST
    n<ReliabilityAlgorithmResponse> runReliabilityAlgorithm(@Url String url, @Body ReliabilityAlgorithmRequest body);

    /**
     * The caller gives an absolute URL and a session outcome request in the body, and gets back a
     * MeasureSessionOutcome.
     */
    @POST
    n<MeasureSessionOutcome> getSessionOutcome(@Url String url, @Body SessionOutcomeRequest body);

    /**
     * History, trends and aggregates are plain GETs on absolute URLs; any filters must already be
     * in the URL.
     */
    @GET
    n<ArrayList<InferenceHistoryResponse>> getInferenceHistory(@Url String url);

    /**
     * Returns a JSON array of trend entries.
     */
    @GET
    n<ArrayList<InferenceTrendsResponse>> getInferenceTrends(@Url String url);

    /**
     * Returns a JSON array of aggregate entries.
     */
    @GET
    n<ArrayList<InferenceAggregateResponse>> getInferenceAggregates(@Url String url);
}
