/*
 * Implements the user repository over three sources: SondeApi for remote calls, UserDao with
 * UserDataMapper for the stored user, and a PreferenceStore for measures, technician tokens,
 * versions and flags. Several remote reads also persist what they fetch, so later local getters
 * read what the last fetch wrote. logout removes the database user, clears preferences and cancels
 * notifications once the messaging token deletion has completed. Many other methods forward a call
 * to the api or to preferences unchanged.
 */
package io.intrepid.sonde.repository;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;

import f.b.n;
import f.b.u;
import f.b.v;
import f.b.x;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.api.SondeApi;
import io.intrepid.sonde.data.db.dao.UserDao;
import io.intrepid.sonde.data.db.entity.UserEntity;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.data.model.ConsentReceived;
import io.intrepid.sonde.data.model.NotificationSubscription;
import io.intrepid.sonde.data.model.Participant;
import io.intrepid.sonde.data.model.QuestionnaireIdResp;
import io.intrepid.sonde.data.model.SignupResponse;
import io.intrepid.sonde.domain.UserRepository;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.di.PreferenceStore;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.logging.CloudWatchLogger;
import io.intrepid.sonde.models.FirebaseTokenRequestBody;
import io.intrepid.sonde.models.ParticipationIdResponse;
import io.intrepid.sonde.models.PayloadResponseWrapper;
import io.intrepid.sonde.models.RegisterSiteParticipantRequestBody;
import io.intrepid.sonde.models.RegisterSiteParticipantResponse;
import io.intrepid.sonde.models.SignUpRequestBody;
import io.intrepid.sonde.models.SiteParticipantForIdentifierResponse;
import io.intrepid.sonde.models.StudyId;
import io.intrepid.sonde.models.TechnicianSelectedSiteDetails;
import io.intrepid.sonde.models.UserMode;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.nova_athena.models.GetMeasures;
import io.intrepid.sonde.nova_athena.models.Measure;
import io.intrepid.sonde.nova_athena.models.MeasureList;
import io.intrepid.sonde.nova_athena.models.login.GetTokenByDomainName;
import io.intrepid.sonde.nova_athena.models.token.DoesTokenExistsResponse;
import io.intrepid.sonde.nova_athena.models.token.TechnicianToken;
import io.intrepid.sonde.util.FileUtils;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.HttpException;
import retrofit2.Response;

public class UserRepositoryImpl implements UserRepository {

    private final SondeApi api;

    /**
     * Holds the stored user rows: isUserLoggedIn counts them, getUserDetails inserts one and
     * logout deletes them.
     */
    private final UserDao userDao;

    private final UserDataMapper userDataMapper;

    /**
     * Obtained in the constructor from SharedPreferenceStore.getInstance with the application
     * instance, not passed in like the other three dependencies.
     */
    private PreferenceStore preferences;

    public UserRepositoryImpl(SondeApi api, UserDao userDao, UserDataMapper userDataMapper) {
        this.api = api;
        this.userDao = userDao;
        this.userDataMapper = userDataMapper;
        this.preferences = SharedPreferenceStore.getInstance(SondeApplication.getInstance());
    }

    /**
     * Cancels every notification this app has posted; "notification" is the service name that
     * Context.NOTIFICATION_SERVICE also holds.
     */
    private void clearNotifications() {
        NotificationManager notificationManager = (NotificationManager) SondeApplication.getInstance()
                .getSystemService("notification");
        notificationManager.cancelAll();
    }

    private void saveQuestionnaire(QuestionnaireIdResp questionnaire) {
        preferences.saveQuestionnaireId(questionnaire);
    }

    private void saveUserMeasures(Measure[] userMeasures) {
        preferences.saveUserMeasures(userMeasures);
    }

    private void saveAllMeasures(MeasureList[] allMeasures) {
        preferences.saveAllMeasures(allMeasures);
    }

    /**
     * Deletes the measures file on disk; getUserMeasureDetails calls this before it saves the new
     * measure arrays.
     */
    private void clearCachedMeasures() {
        FileUtils.deleteMeasuresFile();
    }

    /**
     * Adds the token remotely and loads the stored user with getUser. It copies the returned token
     * detail, and the token name nested inside it, onto that user. It then writes the user back
     * through updateUserDetail, whose true result is what the caller receives.
     */
    @Override
    public n<Boolean> changeToken(String tokenName) {
        return api.addToken(tokenName)
                .c(tokenResp ->
                        getUser()
                                .a(sondeUser -> {
                                    sondeUser.setTokenDetails(tokenResp.getTokenDetail());
                                    sondeUser.setTokenName(tokenResp.getTokenDetail().getToken().getTokenName());
                                    return u.b(sondeUser);
                                })
                )
                .c(sondeUser ->
                        updateUserDetail(sondeUser)
                );
    }

    /**
     * The clearing runs in the method body before u.b(true) is built, so it happens at call time
     * whatever the caller later does with the returned value.
     */
    @Override
    public u<Boolean> clearTechnicianTokens() {
        preferences.clearTechnicianTokens();
        return u.b(true);
    }

    @Override
    public n<NotificationSubscription> createManagerSubscription(NotificationSubscription body) {
        return api.createManagerSubscription(body);
    }

    @Override
    public n<Response<Void>> doesParticipantExists(String identifier) {
        return api.doesParticipantExists(identifier);
    }

    @Override
    public n<SiteParticipantForIdentifierResponse> doesSiteParticipantExists(String identifier, String siteId) {
        return api.doesSiteParticipantExists(identifier, siteId);
    }


    @Override
    public n<DoesTokenExistsResponse> doesTokenExists(String tokenName) {
        return api.doesTokenExists(tokenName);
    }

    @Override
    public n<ParticipationIdResponse> fetchParticipationId(String studyId, Integer versionBackendId, String identifier) {
        return api.fetchParticipationId(studyId, versionBackendId, identifier);
    }

    @Override
    public n<ArrayList<TechnicianToken>> fetchTechnicianTokens(String userId) {
        // The lambda saves the fetched tokens to preferences before handing them on, so
        // getAllTechnicianTokens afterwards reads this same list.
        return api.getTechnicianTokens(userId).a(technicianTokens -> {
            preferences.saveTechnicianTokens(technicianTokens);
            return n.<ArrayList<TechnicianToken>>a(technicianTokens);
        });
    }

    /**
     * Merges the server participant into the stored user by overwriting only the token details,
     * name, gender, year of birth, languages and both profile picture fields. Every other field of
     * the stored user keeps its local value. The merged user is written to the database before the
     * participant's questionnaire is saved.
     */
    @Override
    public u<SondeUser> fetchUpdatedUserDetails() {
        return api
                .getParticipantDetails()
                .a(data ->
                        getUser().a(sondeUser -> {
                            Participant participantData = data.getPayload();
                            sondeUser.setTokenDetails(participantData.getTokenDetails());
                            sondeUser.setName(participantData.getName());
                            sondeUser.setGender(participantData.getGender());
                            sondeUser.setYearOfBirth(participantData.getYearOfBirth());
                            sondeUser.setLanguages(participantData.getLanguages());
                            sondeUser.setProfilePicturePath(participantData.getProfilePicturePath());
                            sondeUser.setProfilePictureBucketName(participantData.getProfilePictureBucketName());
                            // Runs before saveQuestionnaire, so if the database update throws, the
                            // questionnaire is not stored either.
                            userDao.updateUser(userDataMapper.transform(sondeUser));
                            saveQuestionnaire(participantData.getQuestionnaire());
                            return u.b(sondeUser);
                        })
                );
    }

    @Override
    public u<MeasureList[]> getAllMeasures() {
        // Preferences are read inside the emitter lambda, so the read happens when that lambda
        // runs, not when getAllMeasures is called; getUserMeasures works the same way.
        return u.a((x<MeasureList[]>) emitter -> emitter.a(preferences.getAllMeasures()));
    }

    @Override
    public ArrayList<TechnicianToken> getAllTechnicianTokens() {
        ArrayList<TechnicianToken> technicianTokens = preferences.getTechnicianTokens();

        // A missing list from preferences becomes a new empty list, so this method never returns
        // null.
        if (technicianTokens == null) {
            technicianTokens = new ArrayList<>();
        }

        return technicianTokens;
    }

    @Override
    public String getFcmToken() {
        return preferences.getFcmToken();
    }

    @Override
    public Version getMeasureActivityVersion() {
        return preferences.getMeasureActivityVersion();
    }

    /**
     * Unlike getUserMeasureDetails, this neither deletes the measures file, resets settings nor
     * clears the saved inference; it only stores the two measure arrays.
     */
    @Override
    public n<GetMeasures> getMeasures() {
        // An HttpException whose code() is 404 becomes an empty GetMeasures; any other error is rethrown wrapped
        // in an Exception.
        return api.getUserMeasureDetails()
                .d((f.b.d0.e_2<PayloadResponseWrapper<GetMeasures>, GetMeasures>) PayloadResponseWrapper::getPayload).f(ex -> {
                    if (!(ex instanceof HttpException) || ((HttpException) ex).code() != 404) {
                        throw new Exception(ex);
                    }
                    return new GetMeasures();
                }).d(changeableGetMeasures -> {
                    // Both arrays are saved even after a 404, when they come from a freshly
                    // constructed GetMeasures.
                    saveAllMeasures(changeableGetMeasures.getAllMeasures());
                    saveUserMeasures(changeableGetMeasures.getUserMeasures());
                    return changeableGetMeasures;
                });
    }

    @Override
    public n<ArrayList<NotificationSubscription>> getNotificationSubscription() {
        return api.getNotificationSubscription();
    }

    /**
     * The selected study version lives in preferences as the app version; setSelectedStudyVersion
     * writes it through setAppVersion.
     */
    @Override
    public Version getSelectedStudyVersion() {
        return preferences.getAppVersion();
    }

    @Override
    public u<Response<SiteParticipantForIdentifierResponse>> getSiteParticipantForIdentifier(long versionId, String identifier) {
        return api.getSiteParticipantByIdentifier(versionId, identifier);
    }

    @Override
    public TechnicianSelectedSiteDetails getTechnicianPreference() {
        return preferences.getTechnicianPreference();
    }

    @Override
    public u<List<GetTokenByDomainName>> getTokenByDomainName(String domainName) {
        return api.getTokenByDomainName(domainName);
    }

    /**
     * Changes made to the mapped SondeUser reach the database only through userDao.updateUser, as
     * updateUserDetail and fetchUpdatedUserDetails do.
     */
    @Override
    public u<SondeUser> getUser() {
        return userDao.getUser().a(userEntity -> u.b(userDataMapper.transform(userEntity)));
    }

    /**
     * Inserts the server participant as a database row tagged with the given identifier, then
     * returns that row mapped back to a SondeUser. The result therefore reflects the identifier
     * and mode set here, not only the server data.
     */
    @Override
    public u<SondeUser> getUserDetails(String identifier) {
        return api
                .getParticipantDetails()
                .a(data -> {
                    Participant participantData = data.getPayload();

                    UserEntity userEntity = userDataMapper.transform(participantData);
                    userEntity.setUserIdentifier(identifier);
                    // TextUtils.equals accepts null, so role "technician" gives RESEARCH and any
                    // other role, including null, gives SCORE.
                    userEntity.setUserMode(TextUtils.equals(userEntity.getRole(), "technician") ?
                            UserMode.RESEARCH.toString() : UserMode.SCORE.toString());
                    userDao.insertUser(userEntity);
                    saveQuestionnaire(participantData.getQuestionnaire());
                    return u.b(userDataMapper.transform(userEntity));
                });
    }

    @Override
    public String getUserLastConfiguredVersionId() {
        return preferences.getUserLastConfiguredVersionId();
    }

    /**
     * After success or a tolerated error, the lambda deletes the measures file, saves both arrays,
     * resets settings and sets the saved inference to null. A 404 or a deactivated token therefore
     * also wipes local measure state.
     */
    @Override
    public n<GetMeasures> getUserMeasureDetails() {
        return api.getUserMeasureDetails()
                .d((f.b.d0.e_2<PayloadResponseWrapper<GetMeasures>, GetMeasures>) PayloadResponseWrapper::getPayload).f(ex -> {
                    // Precedence matters: an HttpException is rethrown only when code() is not 404 and its body
                    // lacks the deactivated text; a non-HttpException error is always rethrown.
                    if (!(ex instanceof HttpException) || (((HttpException) ex).code() != 404) && !isTokenDeactivated(ex)) {
                        throw new Exception(ex);
                    }
                    return new GetMeasures();
                }).d(changeableGetMeasures -> {
                    clearCachedMeasures();
                    saveAllMeasures(changeableGetMeasures.getAllMeasures());
                    saveUserMeasures(changeableGetMeasures.getUserMeasures());
                    preferences.resetSettings();
                    preferences.saveInference(null);
                    return changeableGetMeasures;
                });
    }

    /**
     * Lowercases both the error body and the phrase, so matching ignores case. Any failure while
     * reading the body, such as a missing response or error body, is printed and treated as not
     * deactivated.
     */
    private boolean isTokenDeactivated(Throwable ex) {
        try {
            return ex instanceof HttpException && ((HttpException) ex).response().errorBody().string().toLowerCase().contains("Token is deactivated".toLowerCase());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public u<Measure[]> getUserMeasures() {
        return u.a((x<Measure[]>) emitter -> emitter.a(preferences.getUserMeasures()));
    }

    @Override
    public String getUserModeLastAcceptedConsentVersionId() {
        return preferences.getUserModeLastAcceptedConsentVersionId();
    }

    /**
     * Returns, as MeasureList entries of id and version id, the user measures whose measure id is
     * absent from the saved list of all measures. Example: user measures A and B against all
     * measures [A] gives [B]; an empty all-measures list returns every user measure. Matching
     * compares only measureId, so a different version of the same measure is not returned. Both
     * preference arrays must be non-null, or the loops throw a NullPointerException.
     */
    @Override
    public ArrayList<MeasureList> getUserPreviousStudyMeasuresToRemove() {
        ArrayList<MeasureList> measureLists = new ArrayList<>();
        Measure[] userMeasures = preferences.getUserMeasures();
        MeasureList[] allMeasures = preferences.getAllMeasures();
        if (allMeasures.length == 0) {
            for (Measure userMeasure : userMeasures) {
                measureLists.add(new MeasureList(userMeasure.getMeasureId(), userMeasure.getMeasureVersionId()));
            }
        } else {
            for (Measure userMeasure : userMeasures) {
                boolean isFound = false;
                for (MeasureList measureList : allMeasures) {
                    // The loop does not stop at a match and only sets the flag, so duplicate ids
                    // in allMeasures do not change the result.
                    if (userMeasure.getMeasureId().equals(measureList.getMeasureId())) {
                        isFound = true;
                    }
                }
                if (!isFound) {
                    measureLists.add(new MeasureList(userMeasure.getMeasureId(), userMeasure.getMeasureVersionId()));
                }
            }
        }
        return measureLists;
    }

    @Override
    public n<ArrayList<StudyId>> getUserStudyList() {
        return api.getUserStudies();
    }

    @Override
    public u<ConsentReceived> isConsentReceived(String studyId, String versionId, String consentId) {
        return api.isConsentReceived(studyId, versionId, consentId);
    }

    @Override
    public boolean isConsentUpdatePending() {
        return preferences.isConsentUpdatePending();
    }

    @Override
    public boolean isTechnicianAttemptedExercise() {
        return preferences.isTechnicianAttemptedExercise();
    }

    @Override
    public boolean isUserAcknowledgedToManagerAlert() {
        return preferences.isUserAcknowledgedToManagerAlert();
    }

    @Override
    public u<Boolean> isUserLoggedIn() {
        // True when the user table holds at least one row; a count of 0 means no user is stored.
        return userDao.getUserCount().a(userCount ->
                u.b(userCount > 0));
    }

    @Override
    public f.b.b logout() {
        // Local cleanup waits for the messaging token deletion to complete but ignores the task
        // result, so it runs whether the deletion succeeded or failed. The cleanup runs on a new
        // thread, off the thread that calls the listener. emitter.a() is reached only after all
        // four cleanup steps; if one throws, it is never called.
        return f.b.b.a(emitter -> {
            FirebaseMessaging.getInstance().deleteToken().addOnCompleteListener(i -> new Thread(() -> {
                userDao.deleteUser();
                preferences.clear();
                clearNotifications();
                CloudWatchLogger.clearUserHash();
                emitter.a();
            }).start()
            );
        }
        );
    }

    @Override
    public n<PayloadResponseWrapper<RegisterSiteParticipantResponse>> registerSiteParticipant(
            String participationId, String identifier, String investigatorName, String investigatorContact,
            String[] languages, String gender, String yearOfBirth, String siteId,
            String email) throws NoSuchAlgorithmException {

        RegisterSiteParticipantRequestBody registerSiteParticipantRequestBody;

        // A null or empty participationId selects the shorter constructor, which leaves out
        // participationId, identifier and email. siteId also goes to the api call as a separate
        // argument.
        if (participationId != null && !participationId.isEmpty()) {
            registerSiteParticipantRequestBody = new RegisterSiteParticipantRequestBody(
                    participationId, identifier, investigatorName, investigatorContact, languages, gender,
                    yearOfBirth, siteId, yearOfBirth, email);
        } else {
            registerSiteParticipantRequestBody = new RegisterSiteParticipantRequestBody(
                    investigatorName, investigatorContact, languages, gender, yearOfBirth, siteId,
                    yearOfBirth);
        }

        return api.registerSiteParticipant(registerSiteParticipantRequestBody, siteId);
    }

    @Override
    @SuppressLint("HardwareIds")
    public n<Boolean> removeFcmToken() {
        // ANDROID_ID is read with the application's content resolver; the SuppressLint annotation
        // covers this hardware-id lookup.
        String androidId = Settings.Secure.getString(
                SondeApplication.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // Pairs the stored token from getFcmToken with the device id; the lambda discards the api
        // result and yields true.
        return api.removeFcmToken(new FirebaseTokenRequestBody(getFcmToken(), androidId))
                .a(result -> n.a(true));
    }

    @Override
    public void setConsentUpdatePending(boolean isUpdateRequired) {
        preferences.setConsentUpdatePending(isUpdateRequired);
    }

    @Override
    public void setFCMToken(String token) {
        // The token is stored through setLastUsedKey, while getFcmToken reads it back through
        // preferences.getFcmToken.
        preferences.setLastUsedKey(token);
    }

    @Override
    public void setMeasureActivityVersion(Version version) {
        preferences.setMeasureActivityVersion(version);
    }

    @Override
    public void setRecurringNotificationReceived(boolean value) {
        preferences.setRecurringNotificationReceived(value);
    }

    @Override
    public void setResultResponseEmpty() {
        preferences.setResultResponseEmpty();
    }

    @Override
    public void setSelectedStudyVersion(Version version) {
        preferences.setAppVersion(version);
    }

    @Override
    public void setTechnicianAttemptedExercise(boolean technicianAttemptedExercise) {
        preferences.setTechnicianAttemptedExercise(technicianAttemptedExercise);
    }

    @Override
    public void setTechnicianPreference(TechnicianSelectedSiteDetails selectedSiteDetails) {
        preferences.setTechnicianPreference(selectedSiteDetails);
    }

    @Override
    public void setUserAcknowledgedToManagerAlert() {
        preferences.setUserAcknowledgedToManagerAlert();
    }

    @Override
    public void setUserLastConfiguredVersionId(String userLastConfiguredVersionId) {
        preferences.setUserLastConfiguredVersionId(userLastConfiguredVersionId);
    }

    @Override
    public void setUserModeAcceptedConsentVersionId(String userModeAcceptedConsentVersionId) {
        preferences.setUserModeAcceptedConsentVersionId(userModeAcceptedConsentVersionId);
    }

    @Override
    public u<SignupResponse> signUpUser(SondeUser sondeUser, String inviteTokenId, String language) {
        SignUpRequestBody userData = new SignUpRequestBody(
                sondeUser, inviteTokenId, language);

        // The lambda unwraps the payload, so the caller sees only the SignupResponse; nothing is
        // saved locally here.
        return api.registerParticipant(userData)
                .a((data) -> u.b(data.getPayload()));
    }

    @Override
    @SuppressLint("HardwareIds")
    public n<Boolean> updateFcmToken(String token) {
        String androidId = Settings.Secure.getString(
                SondeApplication.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // Sends the token passed in, not the stored one, and does not store it; setFCMToken does
        // that separately.
        return api.updateFcmToken(new FirebaseTokenRequestBody(token, androidId))
                .a(result -> n.a(true));
    }

    @Override
    public n<NotificationSubscription> updateManagerSubscription(String id, NotificationSubscription notificationSubscription) {
        return api.updateManagerSubscription(id, notificationSubscription);
    }

    @Override
    public u<Boolean> updateUserDetail(SondeUser sondeUser) {
        // The dao update runs only when the emitter body runs and signals true only after it
        // succeeds; an exception from the update leaves a(), which declares throws Exception.
        return u.a(new x<Boolean>() {
            @Override
            public void a(v<Boolean> emitter) throws Exception {
                userDao.updateUser(userDataMapper.transform(sondeUser));
                emitter.a(true);
            }
        });
    }
}
