/*
 * Drives the settings screen: it builds its repositories at construction, fills the view when
 * attached, and turns option ids into navigation, a log-out confirmation, or a return to the
 * technician home. Log-out first checks connectivity. If a technician site preference is stored,
 * it then makes sure the chosen patient has a session before removing the push token and signing
 * out of Cognito and the local user store. Returning home resets stored exercise state and runs
 * the same session check before navigating to the technician screen. Each subscription is handed
 * to the shared disposables.
 */
package io.intrepid.sonde.screens.settings;

import android.content.Context;

import androidx.work.ExistingWorkPolicy;

import f.b.d0.c_2;
import f.b.d0.e_2;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.PatientSessionMapper;
import io.intrepid.sonde.data.mapper.SiteStudyDataMapper;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.domain.CognitoUserRepository;
import io.intrepid.sonde.domain.ConfigurationRepository;
import io.intrepid.sonde.domain.model.PatientSession;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.exportdata.DataSyncScheduler;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.repository.CognitoUserRepositoryImpl;
import io.intrepid.sonde.repository.ConfigurationRepositoryImpl;
import io.intrepid.sonde.repository.PatientRepositoryImpl;
import io.intrepid.sonde.repository.PatientSessionRepositoryImpl;
import io.intrepid.sonde.repository.SiteStudyRepositoryImpl;
import io.intrepid.sonde.di.PreferenceStore;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.util.ExerciseHelper;
import io.intrepid.sonde.util.ApiHelper;
import io.intrepid.sonde.util.RxLoadingUtils;
import io.intrepid.sonde.models.TechnicianSelectedSiteDetails;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.rest.SondeRetrofitClient;

import io.sonde.R;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

class SettingsPresenterImpl extends BasePresenter<SettingsView> implements SettingsPresenter {
    /**
     * Read once in the constructor; later changes of the selected version are not seen by
     * clearExerciseCache or by the consent check in onViewAttached.
     */
    private final Version studyVersion;
    private final UserRepositoryImpl userRepository;
    private ConfigurationRepository configRepository;
    private CognitoUserRepository cognitoRepository;
    private final PatientSessionRepositoryImpl exerciseRepository;
    private final PatientRepositoryImpl patientRepository;

    /**
     * Shared-preferences store holding the technician exercise flag and cached exercise results.
     */
    PreferenceStore sessionStore;

    SettingsPresenterImpl(SettingsView view, PresenterDependencies dependencies) {
        super(view, dependencies);

        new SiteStudyRepositoryImpl(
                SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().siteStudyDao(),
                new SiteStudyDataMapper()
        );
        userRepository =
                new UserRepositoryImpl(
                        SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                        SondeApplication.getInstance().getDatabase().userDao(),
                        new UserDataMapper()
                );

        // The Cognito pool id, client id and secret come from stored configuration, so
        // configRepository must be built before cognitoRepository.
        configRepository = new ConfigurationRepositoryImpl(SharedPreferenceStore.getInstance(SondeApplication.getInstance()));

        cognitoRepository = new CognitoUserRepositoryImpl(
                SondeApplication.getInstance(),
                configRepository.getCognitoUserPoolId(),
                configRepository.getCognitoClientId(),
                configRepository.getCognitoClientSecret());

        // Setup repositories
        exerciseRepository = new PatientSessionRepositoryImpl(
                SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().patientExerciseDao(),
                new PatientSessionMapper()
        );

        patientRepository = new PatientRepositoryImpl(
                SondeApplication.getInstance().getDatabase().patientDao());

        //session store object
        sessionStore = SharedPreferenceStore.getInstance(SondeApplication.getInstance().getApplicationContext());

        //get user's study version id
        studyVersion = userRepository.getSelectedStudyVersion();
    }

    /**
     * Looks up the technician's selected patient id, makes sure a session exists, then navigates
     * to the technician screen whether the chain succeeds or fails. A true result queues a data
     * sync with ExistingWorkPolicy.KEEP before navigating. With no stored technician preference,
     * nothing runs and the screen stays.
     */
    private void resolveTechnicianPatient() {
        TechnicianSelectedSiteDetails details = userRepository.getTechnicianPreference();
        if (details != null) {
            f.b.b0.b d = patientRepository
                    .getPid(details.getPatientId(), details.getSiteId())
                    .a((e_2<Long, f.b.y<Boolean>>) this::ensurePatientSession)
                    .a(applySchedulersObservable())
                    .a(v -> {
                        if (v) {
                            //Automatically sync data when the Technician goes back to home.
                            DataSyncScheduler.enqueueSync(ExistingWorkPolicy.KEEP);
                        }
                        view.navigateToTechnician();
                    }, e -> view.navigateToTechnician());
            disposables.b(d);
        }
    }

    /**
     * Same session check as resolveTechnicianPatient, but both success and failure end in logOut,
     * so a failed patient lookup never blocks signing out; without a preference it logs out at
     * once.
     */
    private void resolvePatientThenLogOut() {
        TechnicianSelectedSiteDetails details = userRepository.getTechnicianPreference();
        if (details != null) {
            f.b.b0.b d = patientRepository
                    .getPid(details.getPatientId(), details.getSiteId())
                    .a((e_2<Long, f.b.u<Boolean>>) this::ensurePatientSession)
                    .a(applySchedulersObservable())
                    .a(v -> logOut(), e -> logOut());
            disposables.b(d);
        } else {
            logOut();
        }
    }

    /**
     * Resets completion once per distinct exercise, because a HashSet drops duplicates: for
     * example, [A, B, A] gives two resets, in no guaranteed order.
     */
    private void clearExerciseCache() {

        List<String> exerciseSet = studyVersion.getExerciseSet().getExercises();

        //Get unique values of exercises in exerciseSet
        HashSet<String> uniqueSet = new HashSet<>(exerciseSet);
        List<String> uniqueList = new ArrayList<>(uniqueSet);

        for (int i = 0; i < uniqueList.size(); i++) {
            ExerciseHelper.resetExerciseCompletion(sessionStore, studyVersion.getContent(), uniqueList.get(i));
        }

    }

    /**
     * Removes the push token, then signs out of Cognito and the user repository, with the loading
     * indicator tied to the chain. The predicate given before the logout step is false for
     * UnknownHostException and true for any other error. Success goes to login; an
     * UnknownHostException shows the no-internet message, and any other error shows the retry
     * message.
     */
    private void logOut() {
        f.b.b0.b singleDisposable = userRepository
                .removeFcmToken()
                .f((f.b.d0.f_2<Throwable>) e -> !(e instanceof UnknownHostException))
                .b(new e_2<Boolean, f.b.b>() {
                    @Override
                    public f.b.b a(Boolean fcmRemoved) throws Exception {
                        // Cognito logout runs first; the local user logout that follows supplies
                        // the result the chain waits on.
                        cognitoRepository.logout();
                        return userRepository.logout();
                    }
                })
                .a(applySchedulersCompletable())
                .a(RxLoadingUtils.loadingIndicatorCompletable(view))
                .a(() -> {
                    view.navigateToLogin();
                }, e -> {
                    m.a.a.a(e);
                    if (e instanceof UnknownHostException) {
                        view.showError(R.string.no_internet_error);
                    } else {
                        view.showError(R.string.please_try_again);
                    }
                });

        disposables.b(singleDisposable);
    }

    private void logOutWithConnectionCheck() {
        // Checked up front so an offline user gets the no-internet message without starting the
        // chain.
        boolean hasInternet = ApiHelper.isNetworkAvailable(SondeApplication.getInstance());
        if (hasInternet) {
            resolvePatientThenLogOut();
        } else {
            view.showError(R.string.no_internet_error);
        }
    }

    /**
     * The result is false for a null pid or when sessions already exist; otherwise it comes from
     * createPatientSession. Example: pid 7 with no stored sessions calls createPatientSession(7).
     */
    private f.b.u<Boolean> ensurePatientSession(Long pid) {
        if (pid != null) {
            return exerciseRepository.getAllPatientSessionByPid(pid)
                    .a((e_2<List<PatientSession>, f.b.y<? extends Boolean>>) sessions -> {
                        if (sessions == null || sessions.isEmpty()) {
                            return createPatientSession(pid);
                        }
                        return f.b.u.b(false);
                    });
        }
        return f.b.u.b(false);
    }

    /**
     * The session gets a random UUID id, the given pid, the role technician or participant from
     * the logged-in user, the user's id as owner, and the currently selected version id, read
     * again here rather than taken from studyVersion.
     */
    private f.b.y<Boolean> createPatientSession(Long pid) {
        return userRepository.getUser()
                .a((e_2<SondeUser, f.b.y<? extends Boolean>>) user -> {
                    PatientSession session = new PatientSession(UUID.randomUUID().toString());
                    session.setPid(pid);
                    session.setUserRole(user.isTechnicianLoggedIn() ? "technician" : "participant");
                    session.setOwnerId(user.getUserId());
                    session.setVersionId(userRepository.getSelectedStudyVersion().getId());
                    return exerciseRepository.insertPatientSession(session);
                });
    }


    /**
     * Runs only while view is set. For a non-null user it shows the study id, taken from the
     * technician preference (empty if there is none) or from the selected version, and applies
     * technician mode. The review-consent entry is hidden whenever the version needs no consent,
     * even when the user is null.
     */
    @Override
    public void onViewAttached() {
        super.onViewAttached();
        f.b.b0.b d = userRepository.getUser()
                .a(applySchedulersObservable())
                .a((SondeUser user) -> {
                    if (view != null) {
                        if(user!=null) {
                            String studyName;
                            if (user.isTechnicianLoggedIn()) {
                                studyName = userRepository.getTechnicianPreference() != null ? userRepository.getTechnicianPreference().getStudyId() : "";
                            } else {
                                studyName = userRepository.getSelectedStudyVersion().getStudyId();
                            }
                            view.showStudyId(studyName);
                            view.setTechnicianMode(user.isTechnicianLoggedIn());
                        }
                        if (!studyVersion.isConsentRequired()) {
                            view.hideReviewConsent();
                        }
                    }
                }, (c_2<Throwable>) m.a.a::a);
        disposables.b(d);
    }

    @Override
    public void onDialogAction(Context context, int title) {
        // title is the pendingActionId the fragment stored; log-out starts for any value other
        // than the two leave-study title ids, including the 0 used by the log-out option.
        if (title != R.string.leave_study_title && title != R.string.leave_bbc_title) {
            logOutWithConnectionCheck();
        }


    }

    @Override
    public void onOptionClick(int itemId) {
        // Maps each tapped view id to one action; unknown ids match no case and do nothing.
        switch (itemId) {
            case R.id.settings_review_consent:
                view.navigateToReviewConsent();
                break;
            case R.id.settings_profile:
                view.navigateToSettingsMore();
                break;

            case R.id.settings_log_out_button:
                // 0 is the pending action id that comes back through onDialogAction after
                // confirmation.
                view.showLogoutDialog(0, R.string.log_out_prompt, R.string.log_out_button);
                break;

            case R.id.settings_about_the_study:
                view.navigateToAboutStudy();
                break;

            case R.id.settings_about_sonde:
                view.openUrl("http://www.company.example/");
                break;

            case R.id.settings_notifications:
                view.navigateToNotifications();
                break;

            // Flags, cached results and exercise completion are all reset before
            // resolveTechnicianPatient navigates away.
            case R.id.settings_home:
                //reset technician attempted exercise flag
                sessionStore.setTechnicianAttemptedExercise(false);

                //reset response of exercise result
                sessionStore.setResultResponseEmpty();

                //reset exercise cache
                clearExerciseCache();

                //navigate to technician
                resolveTechnicianPatient();
                break;
        }
    }
}
