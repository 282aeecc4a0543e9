/*
 * Drives the technician home screen. On attach it checks for a forced app update; it then loads
 * sites and studies for the signed-in user, turns 1-based positions into a site and study choice,
 * and starts or reports data sync. showWelcomeScreen loads sites through the repository and then
 * checks whether offline use is blocked. startForceSync instead cancels scheduled sync, records
 * the pending technician file count and fetches sites from the API. That recorded count is shared
 * state: it is restored from preferences while the foreground sync service runs, written back on
 * session start, and used by dismissDialog to work out how many files synced.
 */
package io.intrepid.sonde.screens.technician;

import android.content.Context;

import androidx.work.ExistingWorkPolicy;

import f.b.d0.c_2;
import f.b.d0.e_2;
import f.b.n;
import f.b.q;
import f.b.u;
import f.b.y;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.ValidationPatterns;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.PatientSyncConflictMapper;
import io.intrepid.sonde.data.mapper.QuestionnaireMapper;
import io.intrepid.sonde.data.mapper.SiteStudyDataMapper;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.domain.CognitoUserRepository;
import io.intrepid.sonde.domain.ConfigurationRepository;
import io.intrepid.sonde.domain.SiteStudyRepository;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.exportdata.DataSyncForegroundService;
import io.intrepid.sonde.exportdata.DataSyncScheduler;
import io.intrepid.sonde.repository.CognitoUserRepositoryImpl;
import io.intrepid.sonde.repository.ConfigurationRepositoryImpl;
import io.intrepid.sonde.repository.PatientSyncConflictRepositoryImpl;
import io.intrepid.sonde.repository.QuestionnaireRepositoryImpl;
import io.intrepid.sonde.repository.ResultsFileRepositoryImpl;
import io.intrepid.sonde.repository.SiteStudyRepositoryImpl;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.di.PreferenceStore;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.util.ConfigHelper;
import io.intrepid.sonde.util.DateTimeUtils;
import io.intrepid.sonde.util.FileUtils;
import io.intrepid.sonde.util.ApiHelper;
import io.intrepid.sonde.util.RxLoadingUtils;
import io.intrepid.sonde.models.SiteDetail;
import io.intrepid.sonde.models.StudyId;
import io.intrepid.sonde.models.TechnicianSelectedSiteDetails;
import io.intrepid.sonde.nova_athena.models.token.TechnicianToken;
import io.intrepid.sonde.rest.ForceUpdateRequired;
import io.intrepid.sonde.rest.SondeApiUtils;
import io.intrepid.sonde.rest.SondeRetrofitClient;

import io.sonde.R;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TechnicianHomePresenter extends BasePresenter<TechnicianView> implements TechnicianScreenContract {
    /**
     * Sites from the last load, sorted by upper-cased name. It stays null until a load delivers a
     * list, and selectStudy and showToastResource index into it with position minus one, so they
     * rely on a load having finished.
     */
    private ArrayList<SiteDetail> siteDetails;
    /**
     * Technician file count taken before a forced sync, where 0 means none has been captured yet.
     * dismissDialog subtracts the current count from it to get the number of files synced.
     */
    private int totalFileCountBeforeForceSync = 0;
    private final QuestionnaireRepositoryImpl questionnaireRepository;
    private final ResultsFileRepositoryImpl resultsFileRepository;
    private final PreferenceStore preferences;
    private final UserRepositoryImpl userRepository;
    private final PatientSyncConflictRepositoryImpl syncConflictRepository;
    /**
     * Built at field initialization from the application singleton, so the application must exist
     * before this presenter is created; the other repositories are built in the constructor.
     */
    private SiteStudyRepository siteStudyRepository = new SiteStudyRepositoryImpl(SondeRetrofitClient.getApi(SondeApplication.getInstance()), SondeApplication.getInstance().getDatabase().siteStudyDao(), new SiteStudyDataMapper());
    private ConfigurationRepository configurationRepository;
    private CognitoUserRepository cognitoUserRepository;

    public TechnicianHomePresenter(TechnicianView view, PresenterDependencies dependencies) {
        super(view, dependencies);
        this.questionnaireRepository = new QuestionnaireRepositoryImpl(SondeApplication.getInstance().getDatabase().questionnaireDao(), new QuestionnaireMapper(), dependencies.getSondeApi());
        this.resultsFileRepository = new ResultsFileRepositoryImpl(SondeApplication.getInstance().getDatabase().resultsFileDao());
        preferences = SharedPreferenceStore.getInstance(SondeApplication.getInstance());
        this.userRepository = new UserRepositoryImpl(SondeRetrofitClient.getApi(SondeApplication.getInstance()), SondeApplication.getInstance().getDatabase().userDao(), new UserDataMapper());
        this.syncConflictRepository = new PatientSyncConflictRepositoryImpl(SondeApplication.getInstance().getDatabase().patientSyncConflictDao(), new PatientSyncConflictMapper());
        configurationRepository = new ConfigurationRepositoryImpl(SharedPreferenceStore.getInstance(SondeApplication.getInstance()));
        // Reads the Cognito pool id, client id and secret from configurationRepository, so it must
        // be created after the line above.
        cognitoUserRepository = new CognitoUserRepositoryImpl(SondeApplication.getInstance(), configurationRepository.getCognitoUserPoolId(), configurationRepository.getCognitoClientId(), configurationRepository.getCognitoClientSecret());
    }

    /*
     * While the foreground sync service is running, restore the file count taken before the sync
     * and update the view.
     * */
    private void checkForegroundSync() {
        m.a.a.a("!! Service isRunning : " + DataSyncForegroundService.isRunning(), new Object[0]);
        if (DataSyncForegroundService.isRunning()) {

            // Only an empty baseline is filled, so a count already captured by startForceSync in
            // this instance is not replaced by the stored sync index.
            if (totalFileCountBeforeForceSync == 0) {
                totalFileCountBeforeForceSync = preferences.getSyncIndex();
            }
            view.showStudySelection();
        }
    }

    /*
     * Shows why offline use is blocked: no sync has happened yet, or a sync limit was reached.
     * Returns false only when nothing blocks it.
     */
    private boolean handleOfflineSync() {
        long syncTime = preferences.getLastSyncTime();
        // A last sync time of 0 means no sync was ever recorded, so there is no offline data and
        // the result is true.
        if (syncTime == 0) {
            view.showMessageId(R.string.offline_data_not_available);
        } else {
            int statusId = getSyncBlockReason(syncTime);
            // -200 is the no-block sentinel; any other value is a message id shown through
            // showStatusId, and the result stays true.
            if (-200 == statusId) return false;
            view.showStatusId(statusId);
        }

        return true;
    }

    private u<Integer> fetchFileCount() {
        return resultsFileRepository.getAllTechnicianFilesCount();
    }

    private void showSyncComplete() {
        view.showSiteSelection();
    }

    // Returns the message id of the reason the offline use is blocked, or -200 if nothing blocks it
    private int getSyncBlockReason(long syncTime) {
        long currentTime = System.currentTimeMillis();
        long diffInHrs = DateTimeUtils.hoursBetween(currentTime, syncTime);

        m.a.a.a("!! last sync diffInHrs: " + diffInHrs + " | sync : " + syncTime, new Object[0]);
        // The time limit is tested before storage, so when both apply the time message wins. With
        // a limit of L hours, a sync L+1 hours ago returns the time message even if memory is also
        // short. A sync exactly L hours ago is still allowed, and one an hour ago with enough
        // memory returns -200.
        if (syncTime != 0)
            if (diffInHrs > ValidationPatterns.MAX_OFFLINE_TIME_LIMIT)
                return R.string.msg_offline_limit_reached_time;

        if (!FileUtils.isEnoughMemory()) {
            return R.string.msg_offline_limit_reached_storage;
        }
        return -200;
    }

    // Fetches the technician tokens of the user and emits the given user id
    private n<String> showConsentState(String candidateParam, boolean isInitialSyncAlreadyStarted) {
        // Both branches fetch tokens for the given id, filter them through ConfigHelper and emit
        // the same id unchanged. Only the branch for a not-yet-started initial sync attaches the
        // error lambda, which filters the locally stored technician tokens and returns the id.
        if (isInitialSyncAlreadyStarted) {
            return userRepository.fetchTechnicianTokens(candidateParam)
                    .a((e_2<ArrayList<TechnicianToken>, q<? extends String>>) st -> {
                        ConfigHelper.filterValidTokens(st);
                        return n.a(candidateParam);
                    });
        } else {
            return userRepository.fetchTechnicianTokens(candidateParam)
                    .a((e_2<ArrayList<TechnicianToken>, q<? extends String>>) sTokens -> {
                        ConfigHelper.filterValidTokens(sTokens);
                        return n.a(candidateParam);
                    })
                    .f(error -> {
                        ConfigHelper.filterValidTokens(userRepository.getAllTechnicianTokens());
                        return candidateParam;
                    });
        }
    }

    private void validateAndSelectSite(StudyId selectedStudyId, SiteDetail selectedSiteDetails) {
        disposables.b(siteStudyRepository.getStudyVersionByIdWithoutFilter(selectedStudyId.getStudyId(), null)
                .a(applySchedulersObservable())
                .a(studyVersion -> {
                    // There are three outcomes. No version or no exercise set shows the no-study
                    // message, and a version with a Scoring Activity exercise shows the
                    // scoring-activity error. Any other version is saved and selected.
                    if (studyVersion != null && studyVersion.getExerciseSet() != null) {
                        if (!hasScoringActivity(studyVersion.getExerciseSet().getExercises())) {
                            // The preference is stored before the view is told, with the numeric
                            // site id turned into a string and null as the third argument.
                            userRepository.setTechnicianPreference(new TechnicianSelectedSiteDetails(String.valueOf(selectedSiteDetails.getSiteId()), selectedStudyId.getStudyId(), null, selectedSiteDetails.getSiteName(), selectedStudyId.getStudyName()));
                            view.showSelectedSite(selectedSiteDetails.getSiteId(), selectedStudyId.getStudyId(), selectedSiteDetails.getSiteName(), selectedStudyId.getStudyName());
                        } else
                            view.showMessageId(R.string.technician_error_for_scoring_activity);
                    } else
                        view.showMessageId(R.string.error_no_study_for_patient);
                }, ex -> {
                    // A failed version lookup is reported with the same no-study message as a
                    // missing version.
                    m.a.a.a(ex);
                    view.showMessageId(R.string.error_no_study_for_patient);
                }));
    }

    private void selectStudy(final int studyIndex, final int index) {
        // studyIndex is the 1-based site position and index is the 1-based study position within
        // that site; e.g. (2, 1) picks the first study of the second sorted site. A 0 or too-large
        // value throws here, before any request.
        SiteDetail selectedSiteDetails = siteDetails.get(studyIndex - 1);
        StudyId selectedStudyId = selectedSiteDetails.getStudyIds().get(index - 1);


        // The availability check runs first, so a version is only loaded and validated for a study
        // reported available. Both a failure and unavailability end in the no-study message.
        disposables.b(siteStudyRepository.isStudyVersionAvailable(selectedStudyId.getStudyId())
                .a(applySchedulersObservable())
                .a(isAvailable -> {
                    if (isAvailable)
                        validateAndSelectSite(selectedStudyId, selectedSiteDetails);
                    else
                        view.showMessageId(R.string.error_no_study_for_patient);

                }, ex -> {
                    m.a.a.a(ex);
                    view.showMessageId(R.string.error_no_study_for_patient);
                }));


    }

    /**
     * Show the last successful sync time to UI. If no sync occurred yet, a '0' will be shown instead.
     * @param lastSyncTime The time in millis of the last sync time.
     */
    private void showLastSyncTime(long lastSyncTime) {
        String syncTime = (lastSyncTime != 0) ? DateTimeUtils.formatLocal("MMM dd,yyyy HH:mm", lastSyncTime) : "0";
        view.showMessage(syncTime);
    }

    /**
     * Displays the file count fetched from the local database or if not provided, requests a fetch.
     * @param syncFailed The file count to show, or null to fetch it
     */
    private void showFileCount(Integer syncFailed) {
        // Null triggers an asynchronous count of technician files, while a supplied count is shown
        // at once. Either way the number goes to showErrorMessageId.
        if (syncFailed == null) {
            disposables.b(fetchFileCount()
                    .a(applySchedulersObservable())
                    .c(count -> {
                        // The count arrives later, so the view may be gone by then.
                        if (view != null)
                            view.showErrorMessageId(count);
                    }));
        } else {
            view.showErrorMessageId(syncFailed);
        }
    }

    private boolean hasScoringActivity(List<String> exerciseName) {
        // This is an exact, case-sensitive name match; a null list counts as having no scoring
        // activity.
        return exerciseName != null && exerciseName.contains("Scoring Activity");
    }

    /**
     * Get the last sync time and show the file count in progress.
     *
     */
    private void refreshSyncStatus(Integer syncFailed) {
        // Passing null refreshes the count from the database, while startForceSync passes its
        // captured baseline instead.
        long lastSyncTime = preferences.getLastSyncTime();
        showLastSyncTime(lastSyncTime);
        showFileCount(syncFailed);
    }

    public void startForceSync() {
        // Without network nothing is cleared or cancelled; only the connectivity message is shown.
        if (ApiHelper.isNetworkAvailable(view.getContext())) {
            // Removing lastVersionSyncTime and cancelling scheduled sync happen before the chain
            // starts, so they take effect even if the later fetch fails.
            preferences.removeKeys(new String[]{"lastVersionSyncTime"});
            DataSyncScheduler.cancelSync();
            disposables.b(fetchFileCount()
                    .a((e_2<Integer, y<? extends SondeUser>>) totalFileCountBeforeForceSync -> {
                        this.totalFileCountBeforeForceSync = totalFileCountBeforeForceSync;
                        m.a.a.a("!! totalFileCountBeforeForceSync : " + TechnicianHomePresenter.this.totalFileCountBeforeForceSync, new Object[0]);
                        return userRepository.getUser();
                    })
                    .c(user -> showConsentState(String.valueOf(user.getUserId()), true))
                    .c(userId -> siteStudyRepository.getSitesAndStudiesFromApi(userId))
                    .a(applySchedulersFlowable())
                    .a(RxLoadingUtils.loadingIndicatorObservable(view))
                    .a((c_2<ArrayList<SiteDetail>>) details -> {
                        // Inside this lambda the name refers to the field, so the status shows the
                        // captured baseline rather than a fresh count.
                        refreshSyncStatus(totalFileCountBeforeForceSync);
                        siteDetails = details;
                        // A null or empty result hides consent and skips showing sites, while
                        // siteDetails still holds that result.
                        if (details == null || details.isEmpty()) {
                            view.setConsentVisible(false);
                        } else {
                            // Sorting by upper-cased site name makes the order ignore case, and
                            // the positions later passed to selectStudy and showToastResource
                            // refer to this order.
                            Collections.sort(siteDetails, (siteDetails1, t1) -> siteDetails1.getSiteName().toUpperCase().compareTo(t1.getSiteName().toUpperCase()));
                            view.showSites(siteDetails);
                            showSyncComplete();
                        }
                    }, error -> {
                        m.a.a.a(error);
                        // Timeouts and unresolved hosts get the connectivity message and any other
                        // error gets the generic one; consent is hidden in both cases.
                        if (error instanceof SocketTimeoutException || error instanceof UnknownHostException)
                            view.showMessageId(R.string.slow_or_no_internet_connection_please_check_your_internet_settings);
                        else
                            view.showMessageId(R.string.study_id_error_generic);
                        view.setConsentVisible(false);
                    }));
        } else {
            view.showMessageId(R.string.slow_or_no_internet_connection_please_check_your_internet_settings);
        }
    }

    @Override
    public void onViewAttached() {
        super.onViewAttached();

        // The order is: force-update check, hide consent, restore the sync baseline if the
        // foreground service runs, then show progress.
        if (view != null) {
            checkForceUpdate();
            view.setConsentVisible(false);
            checkForegroundSync();
            view.showProgress();
        }
    }

    @Override
    public void onSyncRequested() {
        startForceSync();
    }

    @Override
    public void showStudySelection() {

        // Moving to site selection needs network; offline, the no-internet message is shown
        // instead.
        if (ApiHelper.isNetworkAvailable(view.getContext())) {
            showSyncComplete();
        } else view.showMessageId(R.string.no_internet_error);
    }

    @Override
    public void onResolveConflictsClicked() {
        this.view.openSyncConflicts();
    }

    @Override
    public void showVisitStatus(int siteIndex, int studyIndex) {
        // handleOfflineSync returns true once it has shown a blocking reason, so selection happens
        // only when it returns false. The check runs whether or not the device is online.
        if (!handleOfflineSync())
            selectStudy(siteIndex, studyIndex);
    }

    @Override
    public void launchActivity(Context context) {
        // Same wipe-then-sign-out chain as LogoutPresenter.logoutAndClearData, but completion
        // navigates to login. Without network nothing is deleted.
        if (ApiHelper.isNetworkAvailable(context)) {
            disposables.b(siteStudyRepository.deleteAllSiteStudy().a((e_2<Boolean, y<? extends Boolean>>) booleanAll -> questionnaireRepository.deleteAllQuestionnaire())
                    .b(isDeletedQuestionnaire -> {
                        // The Cognito logout is called for its side effect, and the
                        // user-repository logout is what gets returned to the chain.
                        cognitoUserRepository.logout();
                        return userRepository.logout();
                    })
                    .a(applySchedulersCompletable())
                    .a(RxLoadingUtils.loadingIndicatorCompletable(view))
                    .a(() -> {
                        view.navigateToLogin();
                    }, newError -> m.a.a.a(newError)));
        } else
            view.showMessageId(R.string.no_internet_error);
    }

    @Override
    public void showSiteAndStudy(SiteDetail siteDetail, StudyId studyId) {
        // When no technician token passes ConfigHelper's filter, the site is selected directly;
        // otherwise the view is asked to show the site and study.
        if (ConfigHelper.filterValidTokens(userRepository.getAllTechnicianTokens()).isEmpty()) {
            view.showSelectedSite(siteDetail.getSiteId(), studyId.getStudyId(), siteDetail.getSiteName(), studyId.getStudyName());
        } else {
            view.showSiteAndStudy(siteDetail, studyId);
        }
    }

    @Override
    public void showNextStep() {
        view.showContinueAction();
    }

    @Override
    public void showStringResource(int currentItem) {
        // Position 0 means no site is chosen, so consent is visible only for positions above 0.
        if (view != null)
            view.setConsentVisible(currentItem > 0);
    }

    @Override
    public void showToastResource(int position) {
        if (view != null) {
            // position is 1-based into siteDetails; e.g. 3 shows the third site's studies, sorted
            // by upper-cased study name. Position 0 clears the study list and hides consent.
            if (position > 0) {
                List<StudyId> studyIds = siteDetails.get(position - 1).getStudyIds();
                Collections.sort(studyIds, (studyId, t1) -> studyId.getStudyName().toUpperCase().compareTo(t1.getStudyName().toUpperCase()));
                view.showStudies(studyIds);
            } else {
                view.showStudies(new ArrayList<>());
                view.setConsentVisible(false);
            }
        }
    }

    @Override
    public void showTitleResource(int syncFailed) {
        if (syncFailed <= 0)
            preferences.removeKeys(new String[]{"total_file_count_before_force_sync"});
    }

    @Override
    public void showSubtitleResource(int syncFailed) {
        if (view != null) {
            // A positive value is shown as given, and zero or less falls back to fetching the
            // technician file count.
            if (syncFailed > 0)
                view.showErrorMessageId(syncFailed);
            else {
                showFileCount(null);
            }
        }
    }

    @Override
    public void showWelcomeScreen() {
        // Sync status is refreshed with a fresh count before sites load, so it shows even if the
        // site load fails.
        refreshSyncStatus(null);
        // Passes false to showConsentState, which picks the branch with the stored-token error
        // lambda, and reads sites through getSitesAndStudies with true rather than straight from
        // the API.
        disposables.b(userRepository.getUser()
                .c(user -> showConsentState(String.valueOf(user.getUserId()), false))
                .c(s -> siteStudyRepository.getSitesAndStudies(s, true))
                .a(applySchedulersFlowable())
                .a(RxLoadingUtils.loadingIndicatorObservable(view))
                .a((c_2<ArrayList<SiteDetail>>) details -> {
                    siteDetails = details;
                    if (details == null || details.isEmpty()) {
                        if (view != null)
                            view.setConsentVisible(false);
                    } else if (view != null) {
                        Collections.sort(siteDetails, (siteDetails1, t1) -> siteDetails1.getSiteName().toUpperCase().compareTo(t1.getSiteName().toUpperCase()));
                        view.showSites(siteDetails);
                        // After the sites show, the last sync time is shown again and any offline
                        // block reason is displayed; the boolean from handleOfflineSync is not
                        // used here.
                        showLastSyncTime(preferences.getLastSyncTime());
                        handleOfflineSync();
                    }
                }, error -> {
                    m.a.a.a(error);
                    // On failure an empty site list is shown and consent is hidden before the
                    // error message.
                    view.showSites(new ArrayList<>());
                    view.setConsentVisible(false);
                    // Connectivity errors get one message; other errors get the generic error
                    // paired with a connect-and-sync hint through showRange.
                    if (error instanceof SocketTimeoutException || error instanceof UnknownHostException)
                        view.showMessageId(R.string.slow_or_no_internet_connection_please_check_your_internet_settings);
                    else
                        view.showRange(R.string.study_id_error_generic, R.string.connect_to_internet_and_sync);

                }));
    }

    @Override
    protected boolean shouldRetainView() {
        return true;
    }


    @Override
    public void onSessionStart() {
        // Writes the baseline back as the sync index while the service runs, and
        // checkForegroundSync reads it back into an empty baseline after the view reattaches.
        if (DataSyncForegroundService.isRunning())
            preferences.setSyncIndex(totalFileCountBeforeForceSync);
        super.onSessionStart();
    }

    @Override
    public void onUpdateConfirmed() {
        if (view != null)
            view.openPlayStoreForUpdate();

    }

    @Override
    public void dismissDialog() {
        // Combines the current technician file count and the sync-conflict count into one array,
        // [files, conflicts], and reports both together with the number synced.
        disposables.b(
                n.a(fetchFileCount().e(), syncConflictRepository.getAllSyncConflictsCount().e(),
                        new f.b.d0.b<Integer, Integer, Integer[]>() {
                            @Override
                            public Integer[] a(Integer integer, Integer integer2) throws Exception {
                                return new Integer[]{integer, integer2};
                            }
                        }
                )
                        .a(applySchedulersFlowable())
                        .d(integers -> {
                            // Synced files are the baseline minus the files left, floored at 0.
                            // E.g. baseline 10 with 4 left gives 6, and baseline 0 with 3 left
                            // gives 0 rather than -3.
                            int totalSyncFilesCount = totalFileCountBeforeForceSync - integers[0];
                            totalSyncFilesCount = (totalSyncFilesCount < 0) ? 0 : totalSyncFilesCount;
                            m.a.a.a("!! syncConflictCount : " + String.valueOf(integers[1]), new Object[0]);
                            view.showDate(totalSyncFilesCount, integers[0], integers[1]);
                        }));
    }

    @Override
    public void onSyncCancelled() {
        // The service is stopped first, then a scheduled sync is queued with KEEP, which leaves
        // any already-queued unique work in place.
        view.stopSyncService();
        DataSyncScheduler.enqueueSync(ExistingWorkPolicy.KEEP);
    }

    public void checkForceUpdate() {
        disposables.b(SondeApiUtils.isForceUpdateRequired(this.sondeApi)
                .a(applySchedulersFlowable())
                .a(RxLoadingUtils.loadingIndicatorObservable(view))
                .a((c_2<ForceUpdateRequired>) forceUpdateRequired -> {
                    // Only a required update shows the dialog, with its URL and whether it is
                    // hosted on the Play Store. A not-required answer or any error shows the empty
                    // state.
                    if (view != null) {
                        if (forceUpdateRequired.isUpdateRequired())
                            view.showUpdateDialog(forceUpdateRequired.getAppUpdateUrl(), forceUpdateRequired.isHostedOnPlayStore());
                        else {
                            view.showEmptyState();
                        }
                    }
                }, ex -> {
                    m.a.a.a(ex);
                    if (view != null) {
                        view.showEmptyState();
                    }
                }));
    }
}
