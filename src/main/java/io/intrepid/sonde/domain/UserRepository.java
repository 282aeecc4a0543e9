/*
 * Declares user account and session operations. These cover login state, user details, technician
 * tokens, site participant lookups and registration, study measures, FCM notification tokens and
 * subscriptions, and consent tracking. Remote and stored lookups return b, u or n results.
 * Preference flags, consent version ids and selected versions are exposed as plain getters and
 * setters.
 */
package io.intrepid.sonde.domain;

import f.b.b;
import f.b.n;
import f.b.u;

import io.intrepid.sonde.data.model.ConsentReceived;
import io.intrepid.sonde.data.model.NotificationSubscription;
import io.intrepid.sonde.data.model.SignupResponse;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.models.ParticipationIdResponse;
import io.intrepid.sonde.models.PayloadResponseWrapper;
import io.intrepid.sonde.models.RegisterSiteParticipantResponse;
import io.intrepid.sonde.models.SiteParticipantForIdentifierResponse;
import io.intrepid.sonde.models.StudyId;
import io.intrepid.sonde.models.TechnicianSelectedSiteDetails;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.nova_athena.models.GetMeasures;
import io.intrepid.sonde.nova_athena.models.Measure;
import io.intrepid.sonde.nova_athena.models.MeasureList;
import io.intrepid.sonde.nova_athena.models.login.GetTokenByDomainName;
import io.intrepid.sonde.nova_athena.models.token.DoesTokenExistsResponse;
import io.intrepid.sonde.nova_athena.models.token.TechnicianToken;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public interface UserRepository {

    /**
     * Returns a b rather than a u or n, so the caller gets no value back from logout.
     */
    b logout();

    u<Boolean> isUserLoggedIn();

    u<SondeUser> getUser();

    u<SondeUser> getUserDetails(String userId);

    u<Boolean> updateUserDetail(SondeUser newUserData);

    /**
     * Distinct from getUser: the name marks this as fetching updated details rather than returning
     * the held user.
     */
    u<SondeUser>  fetchUpdatedUserDetails();

    /**
     * Synchronous and unwrapped, unlike most queries here.
     */
    ArrayList<MeasureList>  getUserPreviousStudyMeasuresToRemove();

    u<Boolean> clearTechnicianTokens();

    n<SiteParticipantForIdentifierResponse> doesSiteParticipantExists(String siteId, String participantCode);

    n<ParticipationIdResponse> fetchParticipationId(String studyId,
                                                        Integer siteId,
                                                        String participantId);

    /**
     * Takes an authorization string and a study id alongside the user, and returns a u of
     * SignupResponse.
     */
    u<SignupResponse> signUpUser(SondeUser user, String authorization, String studyID);

    n<ArrayList<TechnicianToken>> fetchTechnicianTokens(String authorization);

    n<DoesTokenExistsResponse> doesTokenExists(String tokenString);

    /**
     * Wraps Response of Void, so only the HTTP status and headers carry the result; there is no
     * body.
     */
    n<Response<Void>> doesParticipantExists(String participantPid);

    u<List<GetTokenByDomainName>> getTokenByDomainName(String siteId);

    n<ArrayList<StudyId>> getUserStudyList();

    u<Measure[]> getUserMeasures();

    /**
     * Synchronous counterpart of fetchTechnicianTokens, which returns an n and needs an
     * authorization string.
     */
    ArrayList<TechnicianToken> getAllTechnicianTokens();

    n<Boolean> changeToken(String tokenString);

    /**
     * Read synchronously. updateFcmToken and removeFcmToken return an n of Boolean for the remote
     * change, and setFCMToken below only takes a value.
     */
    String getFcmToken();

    n<Boolean> updateFcmToken(String token);

    n<Boolean> removeFcmToken();

    n<NotificationSubscription> createManagerSubscription(NotificationSubscription subscription);

    n<NotificationSubscription> updateManagerSubscription(String subscriptionId, NotificationSubscription subscription);

    n<ArrayList<NotificationSubscription>> getNotificationSubscription();

    /**
     * Declares the checked NoSuchAlgorithmException from java.security, which is raised when a
     * requested algorithm is unavailable. Every caller must catch or declare it.
     */
    n<PayloadResponseWrapper<RegisterSiteParticipantResponse>> registerSiteParticipant(String studyID,
                                                                                           String participantID,
                                                                                           String studyName,
                                                                                           String siteID,
                                                                                           String[] measureIds,
                                                                                           String fcmToken, String platform,String appVersion, String tenantId) throws NoSuchAlgorithmException;

    u<MeasureList[]> getAllMeasures();

    n<GetMeasures> getMeasures();

    n<GetMeasures> getUserMeasureDetails();

    /**
     * The participant code is a long here, while doesSiteParticipantExists takes it as a String.
     */
    u<Response<SiteParticipantForIdentifierResponse>> getSiteParticipantForIdentifier(long participantCode, String siteID);

    // FCM Methods
    void setFCMToken(String fcmToken);

    /**
     * Setter only; no matching getter is declared in this interface.
     */
    void setRecurringNotificationReceived(boolean isReceived);

    //Retain selection info for participants
    void setTechnicianPreference(TechnicianSelectedSiteDetails technicianPreference);

    /**
     * Getter paired with setTechnicianPreference above.
     */
    TechnicianSelectedSiteDetails getTechnicianPreference();

    void setTechnicianAttemptedExercise(boolean attemptedExercise);

    boolean isTechnicianAttemptedExercise();

    /**
     * Read together with isConsentUpdatePending and the setters below. These keep the last
     * accepted consent version id apart from the pending-update flag.
     */
    String getUserModeLastAcceptedConsentVersionId();

    boolean isConsentUpdatePending();

    void setConsentUpdatePending(boolean isPending);

    void setUserModeAcceptedConsentVersionId(String consentVersionId);

    /**
     * Getter paired with setUserLastConfiguredVersionId on the next line.
     */
    String getUserLastConfiguredVersionId();

    void setUserLastConfiguredVersionId(String versionId);

    /**
     * Remote check keyed by consent version, participant and site, returning a u of
     * ConsentReceived.
     */
    u<ConsentReceived> isConsentReceived(String versionId, String participantId, String siteId);

    void setResultResponseEmpty();

    // MeasureActivity Version
    void setSelectedStudyVersion(Version version);

    /**
     * Two separate Version slots are held: the selected study version and the measure-activity
     * version. Each has its own getter below.
     */
    void setMeasureActivityVersion(Version version);

    Version getMeasureActivityVersion();

    Version getSelectedStudyVersion();

    boolean isUserAcknowledgedToManagerAlert();

    /**
     * Takes no argument, so through this interface the acknowledgement can only be set, never
     * cleared.
     */
    void setUserAcknowledgedToManagerAlert();

}
