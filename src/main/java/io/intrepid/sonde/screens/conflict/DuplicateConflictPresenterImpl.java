/*
 * Drives the duplicate-conflict screen. On attach it loads conflict rows of types 101 and 102,
 * joins each one to its patient and site, and hands the list to the view. The user can approve a
 * duplicate, which fetches or creates the backend participation id, saves it, marks the patient's
 * completed sessions REGISTER_BACKEND and deletes the conflict row. The user can also give a new
 * subject id, which is checked against the backend and then runs Cognito sign-up and
 * site-participant registration, with the outcome carried as the int codes resultFailed,
 * resultSuccess and resultTokenDeactivated. The conflicts field holds the loaded list, and each
 * resolved entry is removed from it so the count and empty state match the view.
 */
package io.intrepid.sonde.screens.conflict;

import android.text.TextUtils;

import f.b.d0.e_2;
import f.b.n;
import f.b.u;
import f.b.y;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.PatientSessionMapper;
import io.intrepid.sonde.data.mapper.PatientSyncConflictMapper;
import io.intrepid.sonde.data.mapper.SiteStudyDataMapper;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.domain.model.Patient;
import io.intrepid.sonde.domain.model.PatientSyncConflict;
import io.intrepid.sonde.exportdata.DataSyncState;
import io.intrepid.sonde.patient.PatientSiteInfo;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.repository.CognitoUserRepositoryImpl;
import io.intrepid.sonde.repository.ConfigurationRepositoryImpl;
import io.intrepid.sonde.repository.PatientRepositoryImpl;
import io.intrepid.sonde.repository.PatientSessionRepositoryImpl;
import io.intrepid.sonde.repository.PatientSyncConflictRepositoryImpl;
import io.intrepid.sonde.repository.SiteStudyRepositoryImpl;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.e.FileEncryptor;
import io.intrepid.sonde.e.HashUtils;
import io.intrepid.sonde.util.PhoneUtils;
import io.intrepid.sonde.util.RxLoadingUtils;
import io.intrepid.sonde.util.StringUtils2;
import io.intrepid.sonde.models.UserAttribute;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.sonde.R;

import java.net.UnknownHostException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.HttpException;

import m.a.a;

public class DuplicateConflictPresenterImpl extends BasePresenter<DuplicateConflictView> implements DuplicateConflictPresenter {

    /**
     * List last stored by loadConflicts, which stores it only when non-empty; removeConflict
     * shrinks it as entries are resolved, and it stays null until a non-empty load has finished.
     */
    private List<PatientSiteInfo> conflicts;
    /**
     * Outcome codes produced by resolveRegistrationResult and compared in onRegisterNewSubject;
     * nothing reassigns them, so the three values -1, 0 and 1 stay distinct.
     */
    private int resultFailed = -1;
    private int resultSuccess = 0;
    private int resultTokenDeactivated = 1;
    private final PatientSyncConflictRepositoryImpl patientSyncConflictService;
    private final PatientRepositoryImpl patientService;
    private final SiteStudyRepositoryImpl siteStudyService;
    private final UserRepositoryImpl userService;
    private final CognitoUserRepositoryImpl cognitoService;
    private final PatientSessionRepositoryImpl patientSessionService;

    public DuplicateConflictPresenterImpl(DuplicateConflictView view, PresenterDependencies dependencies) {
        super(view, dependencies);
        // Every repository is built here from the application's database DAOs, the Retrofit API
        // and mappers rather than taken from dependencies, so SondeApplication.getInstance() must
        // already be usable when this presenter is constructed.
        patientSyncConflictService = new PatientSyncConflictRepositoryImpl(SondeApplication.getInstance().getDatabase().patientSyncConflictDao(), new PatientSyncConflictMapper());
        patientService = new PatientRepositoryImpl(SondeApplication.getInstance().getDatabase().patientDao());
        siteStudyService = new SiteStudyRepositoryImpl(SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().siteStudyDao(), new SiteStudyDataMapper());
        userService = new UserRepositoryImpl(SondeRetrofitClient.getApi(SondeApplication.getInstance()), SondeApplication.getInstance().getDatabase().userDao(), new UserDataMapper());
        patientSessionService = new PatientSessionRepositoryImpl(SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().patientExerciseDao(), new PatientSessionMapper());
        // The Cognito pool id, client id and client secret are read from shared-preference
        // configuration once, at construction; later changes to that configuration are not picked
        // up by this instance.
        final ConfigurationRepositoryImpl configurationRepository = new ConfigurationRepositoryImpl(SharedPreferenceStore.getInstance(SondeApplication.getInstance()));

        cognitoService = new CognitoUserRepositoryImpl(
                SondeApplication.getInstance(),
                configurationRepository.getCognitoUserPoolId(),
                configurationRepository.getCognitoClientId(),
                configurationRepository.getCognitoClientSecret());
    }

    /**
     * Failure result of the Cognito steps; callers test what they receive with isPidMissing rather
     * than comparing against this object.
     */
    private Patient newEmptyPatient() {
        return new Patient();
    }

    /**
     * Asks the backend whether a participant with the given id exists at the patient's site. Any
     * successful response maps to true, and an HttpException with status 404 maps to false, so a
     * missing participant is a normal outcome; every other error, including network failures,
     * stays an error for updateSubjectId to report.
     */
    private n<Boolean> checkParticipantExists(String srdPartId, final Patient patientInfo) {
        return userService.doesSiteParticipantExists(String.valueOf(patientInfo.getSiteId()), srdPartId)
                .a(response -> n.a(true))
                .e(error -> {
                    if (error instanceof HttpException
                            && ((HttpException) error).code() == 404) {
                        return n.a(false);
                    }
                    return n.b(error);
                });
    }

    /**
     * Links the participant to the study on the backend and yields the returned participation id
     * converted with String.valueOf; resolveParticipationId calls it only after the participation
     * lookup returned 404.
     */
    private n<String> associateNewStudy(String siteId, Integer newStudyId, String subjectId) {
        return siteStudyService.associateSiteParticipantWithNewStudy(siteId, newStudyId, subjectId)
                .a(resp -> {
                    a.a("!! Resolve associateSiteParticipant " +
                            subjectId + " : to " + resp.getParticipationId(), new Object[0]);
                    return n.a(String.valueOf(resp.getParticipationId()));
                });
    }

    /**
     * Sets the sync state of all the patient's completed sessions to the given state; the boolean
     * tells callers whether that update succeeded.
     */
    private u<Boolean> updateSessionSyncState(long pid, DataSyncState state) {
        return patientSessionService.updateAllSessionsCompletedSyncState(pid, state);
    }

    /**
     * Rewrites the conflict row's type to 104 and yields resultTokenDeactivated when the update
     * reports true, otherwise resultFailed; reached only after a 403 in resolveRegistrationResult.
     */
    private y<Integer> resolveConflictType(Long pid) {
        return patientSyncConflictService.updateConflictType(pid, 104)
                .a(res -> u.b(res ? resultTokenDeactivated : resultFailed));
    }

    /**
     * Makes sure the patient has a Cognito user id before backend registration. Work is done only
     * when an identifier is present and the Cognito id is null or empty. In that case the backend
     * is first asked for an existing Cognito id, and only if that lookup yields a patient whose
     * pid is null does sign-up run, followed by registerCognitoSync. A sign-up result with a null
     * pid is turned into a new empty Patient, which registerIfNeeded treats as failure.
     */
    private n<Patient> ensureCognitoRegistered(Patient patientInfo) {
        if (patientInfo.getIdentifier() != null && TextUtils.isEmpty(patientInfo.getCognitoUserId()) ) {
            return fetchCognitoUserId(patientInfo).a(pInfo -> {
                if (isPidMissing(pInfo)) {
                    return signUpCognito(patientInfo)
                            .a(pInfo2 -> {
                                if (isPidMissing(pInfo2)) {
                                    return n.a(newEmptyPatient());
                                }
                                return registerCognitoSync(pInfo2);
                            });
                }
                return n.a(pInfo);
            });
        } else {
            a.a("!! Resolve no identifier or already registered in conito", new Object[0]);
        }
        // Reached only from the else branch, when there was nothing to register; the patient
        // passes through unchanged.
        return n.a(patientInfo);
    }

    private n<Patient> fetchCognitoUserId(Patient patientInfo) {
        // The lookup sends the identifier through FileEncryptor.sha256Hex, not the raw identifier;
        // registerSiteParticipant uses HashUtils.sha256Hex for the same field.
        String hashedIdentifier = FileEncryptor.sha256Hex(patientInfo.getIdentifier());
        return userService.getSiteParticipantForIdentifier(patientInfo.getSiteId(), hashedIdentifier)
                .c(
                        response -> {
                            Patient localPatient = patientInfo;
                            // Status 200 or 206 counts as found, and the Cognito id is written
                            // onto the caller's own Patient, because localPatient aliases
                            // patientInfo. Any other status yields a new empty Patient instead.
                            if (response.code() == 200 || response.code() == 206) {
                                localPatient.setCognitoUserId(
                                        response.body().getCognitoUserId());
                            } else {
                                localPatient = newEmptyPatient();
                            }
                            return n.a(localPatient);
                        }
                );
    }

    /**
     * Used by approveDuplicate; unlike onConflictRegistered it does not call hideProgress itself.
     */
    private void onConflictResolved(PatientSiteInfo patientSiteInfo) {
        view.showSuccess(R.string.success);
        removeConflict(patientSiteInfo);
    }

    private void onConflictRegistered(PatientSiteInfo patientSiteInfo) {
        view.showSuccess(R.string.success);
        removeConflict(patientSiteInfo);
        view.hideProgress();
    }

    /**
     * A null pid is how the registration steps signal failure to each other.
     */
    private boolean isPidMissing(Patient localPatient) {
        return localPatient.getPid() == null;
    }

    /**
     * Finds the backend participation id for the patient's original patient id. The local study id
     * is first mapped to the backend study id, then the backend is asked for the participation at
     * that site and study. A 404 means none exists yet, so one is created through
     * associateNewStudy; other errors propagate to approveDuplicate's error handler.
     */
    private n<String> resolveParticipationId(Patient patientInfo) {
        return siteStudyService.getBackendStudyId(patientInfo.getStudyId())
                .c(studyId -> userService.fetchParticipationId(
                        String.valueOf(patientInfo.getSiteId()),
                        studyId,
                        patientInfo.getOriginalPatientId())
                        .c(
                                response -> u.b(response.getParticipationId()))
                        .e(error -> {
                            if (error instanceof HttpException
                                    && ((HttpException) error).code() == 404) {
                                return associateNewStudy(
                                        String.valueOf(patientInfo.getSiteId()),
                                        studyId,
                                        patientInfo.getOriginalPatientId());
                            }
                            return n.b(error);
                        }));
    }

    /**
     * Reached only when resolveConflictType has already changed the row's type to 104, so the row
     * no longer matches the 101/102 filter in loadConflicts and is dropped from the list here too.
     */
    private void onTokenDeactivated(PatientSiteInfo conflict) {
        view.showDialog(
                R.string.token_is_deactivated,
                R.string.token_is_deactivated_resolve_message);
        view.hideProgress();
        removeConflict(conflict);
    }

    /**
     * Runs Cognito registration, then backend site-participant registration; it yields false
     * without calling the backend when the Cognito step ends with a null pid.
     */
    private n<Boolean> registerIfNeeded(Patient localPatient) {
        return ensureCognitoRegistered(localPatient).a(
                pInfo -> {
                    if (isPidMissing(pInfo)) {
                        return n.a(false);
                    }
                    return registerSiteParticipant(pInfo);
                });
    }

    /**
     * Subscribes to the registration chain and maps its int outcome to the UI. resultSuccess shows
     * success and removes the entry, and resultTokenDeactivated shows the deactivated-token
     * dialog. Any other code, or an error, shows the register-with-new-subject-id failure.
     */
    private void onRegisterNewSubject(PatientSiteInfo patientSiteInfo) {
        final f.b.b0.b disposable = resolveRegistrationResult(patientSiteInfo.getPatient())
                .a(applySchedulersFlowable())
                .a(RxLoadingUtils.loadingIndicatorObservable(view))
                .a(result -> {
                    if (result == resultSuccess) {
                        onConflictRegistered(patientSiteInfo);
                    } else if (result == resultTokenDeactivated) {
                        onTokenDeactivated(patientSiteInfo);
                    } else {
                        showFailure(R.string.fail_register_with_new_subject_id);
                    }
                }, error -> {
                    a.a(error);
                    showFailure(R.string.fail_register_with_new_subject_id);
                });
        disposables.b(disposable);
    }

    /**
     * Builds the int outcome of registering a conflicting patient. Example: registration returns
     * true and the session update returns true, giving resultSuccess (0); the conflict row is then
     * deleted, and 0 survives only if the delete reports true. A 403 HttpException before the
     * error mapper gives resultTokenDeactivated (1), after which the row's type is set to 104.
     * Everything else gives resultFailed (-1).
     */
    private n<Integer> resolveRegistrationResult(final Patient localPatient) {
        return registerIfNeeded(localPatient)
                .c(
                        registered -> {
                            if (registered) {
                                return updateSessionSyncState(
                                        localPatient.getPid(),
                                        DataSyncState.REGISTER_BACKEND)
                                        .a(success ->
                                                u.b(success ? resultSuccess : resultFailed)
                                        );
                            }
                            return u.b(resultFailed);
                        }
                )
                .e(error -> n.a(
                        (error instanceof HttpException &&
                                ((HttpException) error).code() == 403)
                                ? resultTokenDeactivated
                                : resultFailed)
                )

                .c(
                        result -> {
                            if (result == resultSuccess) {
                                return patientSyncConflictService
                                        .deletePatientSyncConflict(localPatient.getPid())
                                        .a(deleted -> u.b(deleted ? resultSuccess : resultFailed));
                            } else if (result == resultTokenDeactivated) {
                                return resolveConflictType(localPatient.getPid());
                            }
                            return u.b(resultFailed);
                        });
    }

    /**
     * Removes the entry, matched by equals, from the loaded list and refreshes the count,
     * switching the view to its empty state once the last one is gone; does nothing while the list
     * is null.
     */
    private void removeConflict(PatientSiteInfo patientSiteInfo) {
        if (conflicts != null) {
            conflicts.remove(patientSiteInfo);
            view.updateConflictCount();
            if (conflicts.isEmpty())
                view.showEmptyState(true);
        }
    }

    /**
     * Signs the patient up in Cognito with the identifier as username and a random password from
     * PhoneUtils.randomPassword. An identifier that passes isValidEmail is sent as email plus a
     * custom:domain attribute taken from it; otherwise it is sent as phone_number.
     */
    private n<Patient> signUpCognito(Patient patientInfo) {
        List<UserAttribute> list1 = new ArrayList<>();
        UserAttribute userAttribute;
        if (StringUtils2.isValidEmail(patientInfo.getIdentifier())) {
            list1.add(new UserAttribute("email", patientInfo.getIdentifier()));
            String domain = StringUtils2.getDomain(patientInfo.getIdentifier());
            userAttribute = new UserAttribute("custom:domain", domain);
        } else {
            userAttribute = new UserAttribute("phone_number", patientInfo.getIdentifier());
        }
        list1.add(userAttribute);
        // The year of birth is prefixed with six zeros; for example, 1985 becomes "0000001985".
        String birthdate = "000000" + patientInfo.getYearOfBirth();
        list1.add(new UserAttribute("birthdate", birthdate));
        list1.add(new UserAttribute("gender", patientInfo.getGender()));
        list1.add(new UserAttribute("profile", "0"));
        list1.add(new UserAttribute("nickname", "participant"));
        list1.add(new UserAttribute("name", patientInfo.getName()));
        list1.add(new UserAttribute("custom:created_by", "technician"));
        String username = patientInfo.getIdentifier();
        String password = PhoneUtils.randomPassword();
        return cognitoService.signUp(username, password, list1)
                .a(
                        response -> {
                            // When the response carries a userSub, the Cognito id is set on the
                            // caller's own Patient; a null response, body or userSub yields a new
                            // empty Patient.
                            Patient localPatient = patientInfo;
                            if (response != null
                                    && response.body() != null
                                    && response.body().getUserSub() != null) {
                                a.a("!! Resolve setCognitoUserId : " +
                                        response.body().getUserSub(), new Object[0]);
                                localPatient.setCognitoUserId(response.body().getUserSub());
                            } else {
                                localPatient = newEmptyPatient();
                            }
                            return n.a(localPatient);
                        }
                );
    }


    /**
     * Registers the patient as a site participant on the backend, sending the identifier through
     * HashUtils.sha256Hex, or null when there is no identifier. The returned participation id is
     * written onto the patient and saved locally, and the save result becomes this method's
     * boolean.
     */
    private n<Boolean> registerSiteParticipant(Patient patientInfo) {
        try {
            return userService.registerSiteParticipant(
                    patientInfo.getIdentifier() != null
                            ? HashUtils.sha256Hex(patientInfo.getIdentifier())
                            : null,
                    patientInfo.getCognitoUserId(),
                    patientInfo.getGender(),
                    patientInfo.getYearOfBirth(),
                    patientInfo.getLanguages(),
                    patientInfo.getStudyId(),
                    patientInfo.getOriginalPatientId(),
                    String.valueOf(patientInfo.getSiteId()),
                    patientInfo.getTokenId())
                    .c(responsePayloadWrapper -> {
                        a.a("!! Resolve setParticipationId " +
                                responsePayloadWrapper.getPayload().getParticipationId(), new Object[0]);
                        patientInfo.setParticipationId(
                                responsePayloadWrapper.getPayload().getParticipationId());
                        return patientService.updatePatient(patientInfo);
                    });
        } catch (NoSuchAlgorithmException e) {
            return n.b(e);
        }
    }

    /**
     * Saves the patient with its new Cognito id and marks its completed sessions REGISTER_COGNITO.
     * The patient is passed on only if both steps report true; otherwise a new empty Patient
     * signals failure.
     */
    private n<Patient> registerCognitoSync(final Patient patientInfo) {
        return patientService.updatePatient(patientInfo)
                .c(registered -> {
                    if (registered) {
                        return updateSessionSyncState(
                                patientInfo.getPid(), DataSyncState.REGISTER_COGNITO)
                                .c(res -> {
                                    if (res) {
                                        return n.a(patientInfo);
                                    }
                                    return n.a(newEmptyPatient());
                                });
                    }
                    return n.a(newEmptyPatient());
                });
    }

    /**
     * Every failure path hides the progress indicator before showing the message.
     */
    private void showFailure(int stringResource) {
        view.hideProgress();
        view.showError(stringResource);
    }

    /**
     * Joins each type 101 or 102 conflict to its patient and to the entry that the getAllSites map
     * holds under the patient's site id, cast to long.
     */
    private void loadConflicts() {
        final u<List<PatientSyncConflict>> syncConflictsByTypes = patientSyncConflictService.getSyncConflictsByTypes(101, 102);
        final f.b.b0.b disposable = siteStudyService.getAllSites()
                .f(error -> {
                    return new HashMap<>();
                })
                .a(map -> syncConflictsByTypes
                        .c((e_2<List<PatientSyncConflict>, n<PatientSyncConflict>>)
                                n::a)
                        .a(conflict ->
                                patientService.getPatientByPid(conflict.getPid(), true)
                                        .c(conflictInfo ->
                                                n.a(new PatientSiteInfo(
                                                        conflictInfo,
                                                        conflict.getConflictType(),
                                                        map.get((long) conflictInfo.getSiteId()))))
                        ).g())
                .a(applySchedulersObservable())
                .a(RxLoadingUtils.loadingIndicatorSingle(view))
                .a(conflicts -> {
                    // An empty result leaves the conflicts field unchanged; only a non-empty list
                    // is stored and shown.
                    if (conflicts.isEmpty()) {
                        view.showEmptyState(true);
                    } else {
                        view.showEmptyState(false);
                        this.conflicts = conflicts;
                        view.showConflicts(conflicts);
                    }
                }, error -> {
                    a.a(error);
                    showFailure(R.string.failed_to_load_conflicts_data);
                });
        disposables.b(disposable);
    }

    @Override
    public void onViewAttached() {
        super.onViewAttached();
        loadConflicts();
    }

    @Override
    public void registerNewPatient(PatientSiteInfo patientSiteInfo) {
        // Only removes the item from the view; nothing is changed in the database or on the
        // backend here, and the conflicts field keeps the entry.
        view.removeConflictItem(patientSiteInfo);
    }

    @Override
    public void updateSubjectId(String srdPartId, PatientSiteInfo patientSiteInfo) {
        // Null or empty input only shows a warning, and no backend call is made.
        if (TextUtils.isEmpty(srdPartId)) {
            view.showWarning(R.string.enter_subject_id);
        } else {
            final f.b.b0.b disposable = checkParticipantExists(srdPartId, patientSiteInfo.getPatient())
                    .a(applySchedulersFlowable())
                    .a(RxLoadingUtils.loadingIndicatorObservable(view))
                    .a(isExist -> {
                        if (isExist) {
                            view.showWarning(R.string.patient_id_already_exists);
                        } else {
                            // The new id is written onto the in-memory patient before
                            // registration, which then sends it as the original patient id.
                            patientSiteInfo.getPatient().setOriginalPatientId(srdPartId);
                            onRegisterNewSubject(patientSiteInfo);
                        }

                    }, error -> {
                        a.a(error);
                        // UnknownHostException gets the no-internet message; every other error
                        // gets the generic one.
                        showFailure(error instanceof UnknownHostException
                                ? R.string.no_internet_error
                                : R.string.sorry_something_went_wrong);
                    });
            disposables.b(disposable);
        }
    }

    @Override
    public void showDuplicateDialog(PatientSiteInfo patientSiteInfo) {
        view.showDuplicateConflict(patientSiteInfo);
    }

    @Override
    public void approveDuplicate(PatientSiteInfo patientSiteInfo) {
        // Steps run in order: resolve the participation id, save it on the patient, mark completed
        // sessions REGISTER_BACKEND, delete the conflict row. A false at any step short-circuits
        // the rest to false, which is shown as the approve-failed message.
        final f.b.b0.b disposable = resolveParticipationId(patientSiteInfo.getPatient())
                .c(participationId -> {
                    patientSiteInfo.getPatient().setParticipationId(participationId);
                    return patientService.updatePatient(patientSiteInfo.getPatient());
                })
                .c(updated -> {
                    if (updated) {
                        return updateSessionSyncState(
                                patientSiteInfo.getPatient().getPid(),
                                DataSyncState.REGISTER_BACKEND);
                    }
                    a.b("!! Fail to update exist patientInfo data in db");
                    return u.b(false);
                })
                .c(deleted -> {
                    // This flag holds the session-state update result, not a deletion result.
                    if (deleted) {
                        return patientSyncConflictService.deletePatientSyncConflict(
                                patientSiteInfo.getPatient().getPid());
                    }
                    return u.b(false);
                })
                .a(applySchedulersFlowable())
                .a(RxLoadingUtils.loadingIndicatorObservable(view))
                .a(approved -> {
                    if (approved) {
                        onConflictResolved(patientSiteInfo);
                    } else {
                        showFailure(R.string.approve_duplicate_subject_id_operation_failed);
                    }
                }, error -> {
                    a.a(error);
                    showFailure(error instanceof UnknownHostException
                            ? R.string.no_internet_error
                            : R.string.approve_duplicate_subject_id_operation_failed);
                });
        disposables.b(disposable);
    }
}
