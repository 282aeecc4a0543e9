/*
 * Drives the exercises screen by deciding, from the selected study version and the logged-in user,
 * whether to start a new session, resume the current exercise, close out a finished session or
 * send the user to another screen. Most entry points first load the user or reload the study
 * version through the repositories, then act on the view. The selected study version kept by
 * userRepository is the shared state that most methods read and many write back. A start request
 * runs startExercise, then the optional passage-audio downloads in prepareAudioAndProceed, then
 * resumeSession, which chooses between startStudyExercise, beginExercise and endExercise.
 */
package io.intrepid.sonde.screens.exercises;

import android.content.Context;

import f.b.b0.b;
import f.b.d0.Consumer;
import f.b.d0.Function;
import f.b.n;
import f.b.q;
import f.b.s;
import f.b.u;
import f.b.y;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.ValidationPatterns;
import io.intrepid.sonde.analytics.AnalyticsTracker;
import io.intrepid.sonde.analytics.EventParam;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.PatientSessionMapper;
import io.intrepid.sonde.data.mapper.SiteStudyDataMapper;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.datasource.network.DownloadClient;
import io.intrepid.sonde.repository.PatientRepositoryImpl;
import io.intrepid.sonde.repository.PatientSessionRepositoryImpl;
import io.intrepid.sonde.repository.SiteStudyRepositoryImpl;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.domain.model.Patient;
import io.intrepid.sonde.domain.model.PatientSession;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.exportdata.DataSyncState;
import io.intrepid.sonde.util.DateTimeUtils;
import io.intrepid.sonde.util.ExerciseHelper;
import io.intrepid.sonde.util.FileUtils;
import io.intrepid.sonde.util.RxLoadingUtils;
import io.intrepid.sonde.util.StringUtils2;
import io.intrepid.sonde.models.AudioData;
import io.intrepid.sonde.models.CurrentExercise;
import io.intrepid.sonde.models.ExerciseType;
import io.intrepid.sonde.models.PassageReadingTestContent;
import io.intrepid.sonde.models.PayloadResponseWrapper;
import io.intrepid.sonde.models.StartStopEventBody;
import io.intrepid.sonde.models.TechnicianSelectedSiteDetails;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.nova_athena.models.Measure;
import io.intrepid.sonde.rest.ForceUpdateRequired;
import io.intrepid.sonde.rest.SondeApiUtils;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.sonde.R;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import m.a.a;

import okhttp3.ResponseBody;

import org.json.JSONArray;

/**
 * view, dataStore, sondeApi and disposables are used here without being declared, so they come
 * from BasePresenter; almost every flow splits on isTechnicianLoggedIn into a technician branch
 * and a participant branch.
 */
class ExercisePresenter extends BasePresenter<ExercisesView> implements ExercisesPresenter {

    /**
     * All four repositories are built once in the constructor from the application singleton's API
     * client and database DAOs; patientRepository receives only the patient DAO and no API client.
     */
    private final UserRepositoryImpl userRepository;
    private final SiteStudyRepositoryImpl studyRepository;
    private final PatientSessionRepositoryImpl sessionRepository;
    private final PatientRepositoryImpl patientRepository;

    ExercisePresenter(final ExercisesView view, final PresenterDependencies presenterDependencies) {
        super(view, presenterDependencies);
        this.userRepository = new UserRepositoryImpl(SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().userDao(), new UserDataMapper());
        this.studyRepository = new SiteStudyRepositoryImpl(SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().siteStudyDao(), new SiteStudyDataMapper());
        this.sessionRepository = new PatientSessionRepositoryImpl(SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().patientExerciseDao(), new PatientSessionMapper());
        patientRepository = new PatientRepositoryImpl(SondeApplication.getInstance().getDatabase().patientDao());
    }

    /**
     * For a technician the version is looked up by the technician preference's study id together
     * with the chosen patient's languages; for anyone else it is looked up by the currently
     * selected version's study id with null languages, so a selected version must already exist.
     * Whichever version comes back is stored as the selected one before being emitted.
     */
    private u<Version> loadStudyVersion() {
        return userRepository.getUser().a((Function<SondeUser, y<? extends Version>>) user -> {
            if (user.isTechnicianLoggedIn()) {
                return loadVersionForPatient(userRepository.getTechnicianPreference());
            }
            String studyID = userRepository.getSelectedStudyVersion().getStudyId();
            return studyRepository.getStudyVersionById(studyID, null);
        }).a((Function<Version, y<? extends Version>>) version -> {
            userRepository.setSelectedStudyVersion(version);
            return u.b(version);
        });
    }

    /**
     * Despite its name, this downloads nothing: it resets the completion state of every exercise
     * in the selected version, saves the version back and clears the consent-accepted flag.
     */
    private void cacheExerciseFiles() {
        Version version = userRepository.getSelectedStudyVersion();
        List<String> exerciseIds = version.getExerciseSet().getExercises();

        // Duplicate exercise ids are removed first, so an id that appears twice in the exercise
        // set is reset only once.
        Set<String> hashSet = new HashSet<>(exerciseIds);
        List<String> ids = new ArrayList<>(hashSet);
        for (int i = 0; i < ids.size(); i++) {
            ExerciseHelper.resetExerciseCompletion(dataStore, version.getContent(), ids.get(i));
        }
        userRepository.setSelectedStudyVersion(version);
        dataStore.setConsentAccepted(false);
    }


    /**
     * Builds the session record for a new session id. For a technician the state depends on the
     * patient: a non-empty participation id gives REGISTER_BACKEND, otherwise a non-empty Cognito
     * user id gives REGISTER_COGNITO, otherwise the state is left as the PatientSession
     * constructor set it.
     */
    private u<PatientSession> createPatientSession(final CurrentExercise currentExercise, String sessionId, String participantId, SondeUser user) {
        final PatientSession patientSession = new PatientSession(sessionId);
        patientSession.setFirstTaskId(currentExercise.getTaskId());
        patientSession.setVersionId(userRepository.getSelectedStudyVersion().getId());
        patientSession.setOwnerId(user.getUserId());
        if (user.isTechnicianLoggedIn()) {
            String siteId = userRepository.getTechnicianPreference().getSiteId();
            // The patient is looked up by the participant id together with the technician's site
            // id, so the same participant id at another site is not matched.
            return patientRepository.getPatient(participantId, siteId, false).a((Function<Patient, y<? extends PatientSession>>) patient -> {
                if (!StringUtils2.isNullOrEmpty(patient.getParticipationId())) {
                    patientSession.setCompletedState(DataSyncState.REGISTER_BACKEND);
                } else if (!StringUtils2.isNullOrEmpty(patient.getCognitoUserId())) {
                    patientSession.setCompletedState(DataSyncState.REGISTER_COGNITO);
                }
                patientSession.setPid(patient.getPid());
                patientSession.setUserRole("technician");
                return u.b(patientSession);
            });
        } else {
            // A participant is their own patient, so the user id doubles as the pid and the
            // session starts at UPLOAD_CONSENT.
            patientSession.setPid((long) user.getUserId());
            patientSession.setUserRole("participant");
            patientSession.setCompletedState(DataSyncState.UPLOAD_CONSENT);
            return u.b(patientSession);
        }
    }

    private u<Boolean> startNewSession(final Version version, final CurrentExercise currentExercise, final String participantId, final SondeUser user, String exerciseId) {
        // One random UUID serves as both the session id and the performed activity group id, which
        // ties analytics events and the stored session to the same value.
        String session = UUID.randomUUID().toString();
        version.setSessionId(session);
        version.setPerformedActivityGroupId(session);
        // The version is saved before logging and before creating the session, because
        // logStartEvent reads the study id and createPatientSession reads the version id from the
        // saved selection.
        userRepository.setSelectedStudyVersion(version);
        //logging log_start session event for analytics
        logStartEvent("start_session", user, version.getPerformedActivityGroupId());
        return createPatientSession(currentExercise, session, participantId, user).a((Function<PatientSession, y<? extends Boolean>>) patientSession -> {
            // Only participant sessions keep the server-issued exercise id; endExercise later
            // needs it to send the "end" event.
            if (!user.isTechnicianLoggedIn() && exerciseId != null) {
                patientSession.setExerciseId(exerciseId);
            }
            return sessionRepository.insertPatientSession(patientSession);
        });
    }

    /**
     * The patient's languages are passed on so the study version fetched for a technician matches
     * the patient being tested.
     */
    private y<Version> loadVersionForPatient(TechnicianSelectedSiteDetails technicianPreference) {
        return patientRepository.getPatient(technicianPreference.getPatientId(), technicianPreference.getSiteId(), false)
                .a((Function<Patient, y<? extends Version>>) patient -> studyRepository.getStudyVersionById(technicianPreference.getStudyId(), patient.getLanguages()));
    }

    private void navigateToExercise(CurrentExercise exercise, SondeUser user) {
        view.openExercise(exercise, user.isTechnicianLoggedIn(), user.getUserMode());
    }

    private void prepareAudioAndProceed(final Version version, final SondeUser user) {
        // Downloads happen only for technicians and only when the version has passage-reading
        // exercises; in every other case the method falls through to resumeSession straight away.
        if (version.getContent().getPassageReadingExercise() != null && !version.getContent().getPassageReadingExercise().isEmpty() && user.isTechnicianLoggedIn()) {
            List<AudioData> audioDataList = new ArrayList<>();
            String path = null;
            for (ExerciseType<PassageReadingTestContent> exerciseType : version.getContent().getPassageReadingExercise()) {
                AudioData audio = exerciseType.getTestContent().getAudio();
                if (audio == null) {
                    continue;
                }
                // The local file name is the audio id followed by its title; audio items that
                // already have a file at that path are not downloaded again.
                path = FileUtils.getPassageAudioPath(audio.getId().toString() + audio.getTitle());
                if (!FileUtils.fileExists(path)) {
                    audioDataList.add(audio);
                }
            }
            if (!audioDataList.isEmpty()) {
                // A one-element array lets the lambdas below reassign and read the current target
                // path, which a plain local variable captured by a lambda could not allow.
                final String[] paths = {path};
                // download each missing audio file and store it under its local path
                n.a(audioDataList).<ResponseBody>a((Function<AudioData, q>) audioData -> {
                    paths[0] = FileUtils.getPassageAudioPath(audioData.getId().toString() + audioData.getTitle());
                    // The base URL for the download service is the part of the audio URL before
                    // "audio-files"; if that text is absent, split returns the whole URL as
                    // element zero.
                    return DownloadClient.getInstance().getService(audioData.getUrl().split("audio-files")[0]).downloadFile(audioData.getUrl());
                })
                        .<Boolean>a((Function<ResponseBody, q>) responseBody -> FileUtils.writeBytesToFile(responseBody.bytes(), paths[0]))
                        .a(applySchedulersFlowable())

                        .a(new s<Boolean>() {
                            @Override
                            public void a() {
                                // The session is resumed only after every missing file has been
                                // written; on a failure the user sees a toast and the session is
                                // not resumed.
                                resumeSession(version, user);
                            }

                            @Override
                            public void a(b d) {
                                disposables.b(d);
                            }

                            @Override
                            public void b(Boolean response) {

                            }

                            @Override
                            public void a(Throwable e) {
                                view.showToast(R.string.failed_to_load_study_data);
                                a.a(e);
                            }
                        });
                return;
            }
        }
        resumeSession(version, user);
    }

    private void startStudyExercise(final Version version, final CurrentExercise exercise, final SondeUser user) {
        // A version without a study id skips the server start event and begins with no exercise
        // id. Otherwise a "start" event is sent, and the exercise id returned in the payload is
        // passed on to beginExercise.
        if (version.getStudyId() == null) {
            beginExercise(version, exercise, user, null);
        } else {
            StartStopEventBody body = new StartStopEventBody("start", version.getId(), null);
            a.a("!! calling start exercise: ", new Object[0]);
            b disposable = sondeApi.sendStartStopEvent(body).a(applySchedulersFlowable())
                    .a(RxLoadingUtils.loadingIndicatorObservable(view))
                    .a((Consumer<PayloadResponseWrapper>) wrapper -> beginExercise(version, exercise, user, ((StartStopEventBody) wrapper.getPayload()).getExerciseId()), throwable -> {
                        a.a(throwable);
                        // An UnknownHostException is treated as having no connection; any other
                        // error shows the generic could-not-start message.
                        if (throwable instanceof UnknownHostException) {
                            view.showToast(R.string.no_internet_error);
                        } else {
                            view.showToast(R.string.could_not_start_session);
                        }
                    });
            disposables.b(disposable);
        }
    }

    private void beginExercise(Version version, final CurrentExercise exercise, final SondeUser user, String exerciseId) {
        // A technician runs the exercise for the patient saved in the technician preference, while
        // a participant runs it for themselves, using their user id as a string.
        String participantId = user.isTechnicianLoggedIn() ? userRepository.getTechnicianPreference().getPatientId() :
                String.valueOf(user.getUserId());
        b disposable = startNewSession(version, exercise, participantId, user, exerciseId)
                .a(applySchedulersObservable())
                .a(response ->
                        navigateToExercise(exercise, user), (Consumer<Throwable>) a::a);
        disposables.b(disposable);
    }

    private void logStartEvent(String eventName, SondeUser user, String performedActivityGroupId) {
        // Track only in case the user is not in the technician mode
        if (!user.isTechnicianLoggedIn()) {
            // Each measure label is collected into a JSON array, and the array's string form is
            // sent as a single event parameter.
            Measure[] measures = dataStore.getUserMeasures();
            JSONArray measureNames = new JSONArray();
            for (Measure measure : measures) {
                measureNames.put(measure.getLabel());
            }
            String studyId = userRepository.getSelectedStudyVersion().getStudyId();
            AnalyticsTracker.getInstance().logEvent(
                    eventName,
                    new EventParam("user_id", String.valueOf(user.getUserId())),
                    new EventParam("study_id", studyId == null ? "NotAvailable" : studyId),
                    new EventParam("performed_activity_group_id", performedActivityGroupId),
                    new EventParam("measure_name", measureNames.toString())
            );
        }
    }

    /**
     * Chooses the next step from the pending and total task counts. For example, with 5 tasks, 5
     * pending and the first one not complete, a fresh session starts. With 5 tasks and 0 pending,
     * the session is finished. With 5 tasks and 2 pending, the session is resumed, but only if it
     * has a session id.
     */
    private void resumeSession(final Version version, final SondeUser user) {
        // if the session is currently in progress, launch the correct activity
        final int pendingTasks = ExerciseHelper.countPendingExercises(version);
        final int allTasks = ExerciseHelper.countExercises(version);
        final CurrentExercise exercise = ExerciseHelper.getCurrentExercise(version);
        // Note that 0 pending out of 0 total also enters this branch, because the two counts are
        // equal.
        if (pendingTasks == allTasks || allTasks > 0 && pendingTasks == 0) {
            boolean isFirstExerciseComplete = ExerciseHelper.isFirstExerciseComplete(version);
            if (pendingTasks == allTasks && !isFirstExerciseComplete) {
                if (user.isTechnicianLoggedIn()) {
                    // For technicians the offline checks run before anything starts; a true result
                    // means an error is already shown and no exercise is started.
                    if (checkOfflineSyncAllowed()) return;
                    beginExercise(version, exercise, user, null);
                } else {
                    startStudyExercise(version, exercise, user);
                }
                return;
            }
            if (exercise == null) {
                // all tasks have been completed
                String token = SondeApplication.getInstance().getToken();
                // The token is cleared before it is used, so a second call to resumeSession for
                // the same finished session does nothing. A technician's token is stored as the
                // last task id, while a participant's session is ended on the server.
                if (token != null) {
                    SondeApplication.getInstance().setToken(null);
                    if (user.isTechnicianLoggedIn()) {
                        // save last_task_id
                        updateLastTaskId(token).a(applySchedulersObservable())
                                .c();
                    } else {
                        endExercise(token, version.getId());
                    }
                    return;
                }
                return;
            }
            // A session that was never started has no session id and cannot be reopened, so the
            // user gets a toast instead.
            if (version.getSessionId() == null) {
                view.showToast(R.string.could_not_start_session);
                return;
            }
            navigateToExercise(exercise, user);
        } else {
            if (version.getSessionId() != null) {
                navigateToExercise(exercise, user);
            } else {
                view.showToast(R.string.could_not_start_session);
            }
        }
    }

    private n<Boolean> sendExerciseEvent(String endEvent, final String exerciseID, String versionId) {
        StartStopEventBody body = new StartStopEventBody(endEvent, versionId, exerciseID);
        // Any response counts as success and emits true. For endExercise, a false result and an
        // error are treated alike: both lead to saving the token as the last task id.
        return sondeApi.sendStartStopEvent(body).a((Function<PayloadResponseWrapper, q<Boolean>>) wrapper -> n.a(true))
                .f(throwable -> false);
    }

    private void endExercise(final String token, final String versionId) {
        disposables.b(sessionRepository.getPatientSession(userRepository.getSelectedStudyVersion().getSessionId())
                .c(patientSession -> {
                    // A session without an exercise id cannot be ended on the server; throwing
                    // sends the flow to the error handler, which still records the token.
                    if (patientSession.getExerciseId() == null) {
                        throw new Exception("Exercise id not found");
                    }
                    a.a("!! calling end exercise: ", new Object[0]);
                    return sendExerciseEvent("end", patientSession.getExerciseId(), versionId);
                })
                .a(applySchedulersFlowable())
                .a((Consumer<Boolean>) exerciseEnded -> {
                    // When the end event succeeds, the token is not saved as the last task id.
                    if (!exerciseEnded) {
                        saveLastTaskId(token);
                    }
                }, error -> {
                    a.a(error);
                    saveLastTaskId(token);
                }));
    }

    /**
     * Reads the stored session for the selected version's session id, sets its last task id and
     * writes the session back.
     */
    private u<Boolean> updateLastTaskId(String id) {
        return sessionRepository.getPatientSession(userRepository.getSelectedStudyVersion().getSessionId())
                .a((Function<PatientSession, y<? extends Boolean>>) patientSession -> {
                    patientSession.setLastTaskId(id);
                    return sessionRepository.updatePatientSession(patientSession);
                });
    }

    private void saveLastTaskId(final String id) {
        disposables.b(updateLastTaskId(id)
                .a(applySchedulersObservable())
                .a(status -> {

                }, (Consumer<Throwable>) a::a));
    }

    /**
     * Only the patient id is cleared; the site and study choices in the technician preference are
     * kept.
     */
    private void clearPatientId() {
        TechnicianSelectedSiteDetails technicianSelectedSiteDetails = userRepository.getTechnicianPreference();
        technicianSelectedSiteDetails.setPatientId(null);
        userRepository.setTechnicianPreference(technicianSelectedSiteDetails);
    }

    /**
     * Returns true when the exercise must not start, having already shown the reason. A last sync
     * time of 0 means no version has been synced, so no offline data is available.
     */
    private boolean checkOfflineSyncAllowed() {
        long lastSync = dataStore.getLongByKey("lastVersionSyncTime");
        if (lastSync == 0) {
            view.showError(R.string.offline_data_not_available);
            return true;
        }

        int errorMessageResId = getSyncErrorMessage(lastSync);
        // -200 is the value getSyncErrorMessage returns when neither limit is hit.
        if (-200 == errorMessageResId) {
            return false;
        }

        view.showError(errorMessageResId);
        return true;
    }

    /**
     * The age check runs before the storage check, so if both limits are exceeded only the
     * time-limit message is returned.
     */
    private int getSyncErrorMessage(long lastSync) {
        long currentTime = System.currentTimeMillis();
        long diffInHrs = DateTimeUtils.hoursBetween(currentTime, lastSync);
        a.a("!! last sync diffInHrs: " + diffInHrs + " | sync : " + lastSync, new Object[0]);
        // The sync is too old when more hours than ValidationPatterns.MAX_OFFLINE_TIME_LIMIT have
        // passed since the last sync.
        if (lastSync != 0 && diffInHrs > ValidationPatterns.MAX_OFFLINE_TIME_LIMIT) {
            return R.string.msg_offline_limit_reached_time;
        }
        if (!FileUtils.isEnoughMemory()) {
            return R.string.msg_offline_limit_reached_storage;
        }

        return -200;
    }

    @Override
    public void onViewReady() {
        // The update dialog appears only when the server reports that an update is required; both
        // a false result and an error leave the screen unchanged.
        b disposable = SondeApiUtils.isForceUpdateRequired(sondeApi)
                .a(applySchedulersFlowable())
                .a((Consumer<ForceUpdateRequired>) forceUpdateRequired -> {
                    if (forceUpdateRequired.isUpdateRequired()) {
                        view.showUpdateDialog(forceUpdateRequired.getAppUpdateUrl(), forceUpdateRequired.isHostedOnPlayStore());
                    }
                }, (Consumer<Throwable>) a::a);
        disposables.b(disposable);
    }

    @Override
    public void onViewAttached() {
        super.onViewAttached();
        final Version version = userRepository.getSelectedStudyVersion();
        // The task counts and current exercise are read from the saved version before the user
        // loads, so the view shows whatever was selected at attach time.
        int pendingTasks = ExerciseHelper.countPendingExercises(version);
        int allTasks = ExerciseHelper.countExercises(version);
        final CurrentExercise exercise = ExerciseHelper.getCurrentExercise(version);
        b disposable = userRepository.getUser().a(applySchedulersObservable()).a(u -> {
            // A participant with no connection gets the internet alert, except on the first run;
            // the remaining activities are shown in every case.
            if (!u.isTechnicianLoggedIn() && !view.hasInternetConnection() && !dataStore.isFirstRun()) {
                dataStore.setTechnicianFlag(true);
                view.showInternetAlert();
            }
            view.showRemainingActivities(allTasks, pendingTasks, exercise, version, u);
        }, (Consumer<Throwable>) a::a);
        disposables.b(disposable);
    }

    @Override
    public void onContinue() {
        dataStore.setTechnicianAttemptedExercise(false);
        b disposable = loadStudyVersion().a(applySchedulersObservable())
                .a(version -> {
                    // The technician preference is cleared only when the reload succeeds, but the
                    // technician session screen opens either way.
                    userRepository.setTechnicianPreference(null);
                    view.goToTechnicianSession();
                }, error -> {
                    a.a(error);
                    view.goToTechnicianSession();
                });
        disposables.b(disposable);

    }

    @Override
    public void onChangeSubject() {
        view.showChangePatientDialog();
    }

    @Override
    public void onExistingSubjectSelected(String studyID, String subjectID, String versionID) {
        dataStore.setTechnicianAttemptedExercise(false);
        b disposable = loadStudyVersion().a(applySchedulersObservable()).a(version -> {
            // After the version reloads, the previous patient id is dropped so the next patient
            // starts clean; if the reload fails, the screen does not navigate.
            clearPatientId();
            view.goToTechnicianForSubject(studyID, subjectID, versionID);
        }, (Consumer<Throwable>) a::a);
        disposables.b(disposable);

    }

    @Override
    public void onNewSubjectSelected(final String studyID, String subjectID, String versionID, String patientID, String previousPatientID) {
        dataStore.setTechnicianAttemptedExercise(false);
        b disposable = loadStudyVersion().a(applySchedulersObservable()).a(version -> {
            clearPatientId();
            view.goToTechnicianWithSession(studyID, subjectID, versionID, patientID, previousPatientID);
        }, (Consumer<Throwable>) a::a);
        disposables.b(disposable);

    }

    @Override
    public void startExercise(Context context) {
        b disposable = userRepository.getUser().a(applySchedulersObservable())
                .a(u -> {
                    // The version is taken from the saved selection, not reloaded, before any
                    // audio is prepared.
                    Version version = userRepository.getSelectedStudyVersion();
                    prepareAudioAndProceed(version, u);
                }, (Consumer<Throwable>) a::a);
        disposables.b(disposable);
    }

    @Override
    public void retry() {
        dataStore.setTechnicianAttemptedExercise(false);
        dataStore.setResultResponseEmpty();
        b disposable = loadStudyVersion().a(applySchedulersObservable())
                .a(version -> view.goToTechnician(), error -> {
                    a.a(error);
                    view.goToTechnician();
                });
        disposables.b(disposable);
    }

    @Override
    public void endSession() {
        // The exercise completion state and the consent flag are reset before going home, so the
        // next visit starts with every exercise pending.
        cacheExerciseFiles();
        view.goToHome();
    }

    @Override
    public void repeatSession() {
        // The version is reloaded before the home tab opens; if the reload fails, the screen stays
        // where it is.
        b disposable = loadStudyVersion().a(applySchedulersObservable())
                .a(version -> view.goToHomeTab(), (Consumer<Throwable>) a::a);
        disposables.b(disposable);
    }
}
