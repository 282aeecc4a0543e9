/*
 * Uploads one recorded patient session to the backend as a resumable chain of stages: patient
 * registration with Cognito and the site backend, the consent file, every results file, and the
 * end-of-exercise event. When a stage finishes, a DataSyncState is written into the session's
 * completed state and persisted, and sync() reads that state back to re-enter the chain at the
 * following step after an interruption. Most steps read the patient field, which sync() fills
 * through loadPatient and syncPatient takes from its caller, so no other method may run before one
 * of them. After each upload the stored row, the files on disk and the file's key are removed,
 * wave and meta files feed inference score requests kept in the preference store, and the session
 * and patient rows are deleted once nothing remains for them.
 */
package io.intrepid.sonde.exportdata;

import android.content.Intent;
import android.text.TextUtils;

import androidx.room.EmptyResultSetException;

import f.b.n;
import f.b.q;
import f.b.u;
import f.b.x;
import f.b.y;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.cognito.CognitoConfig;
import io.intrepid.sonde.cognito.model.CognitoSignUpResponse;
import io.intrepid.sonde.api.SondeApi;
import io.intrepid.sonde.repository.CognitoUserRepositoryImpl;
import io.intrepid.sonde.repository.ConfigurationRepositoryImpl;
import io.intrepid.sonde.repository.PatientRepositoryImpl;
import io.intrepid.sonde.repository.PatientSessionRepositoryImpl;
import io.intrepid.sonde.repository.PatientSyncConflictRepositoryImpl;
import io.intrepid.sonde.repository.ResultsFileRepositoryImpl;
import io.intrepid.sonde.repository.SiteStudyRepositoryImpl;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.data.mapper.PatientSessionMapper;
import io.intrepid.sonde.data.mapper.PatientSyncConflictMapper;
import io.intrepid.sonde.data.mapper.SiteStudyDataMapper;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.di.PreferenceStore;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.domain.CognitoUserRepository;
import io.intrepid.sonde.domain.ConfigurationRepository;
import io.intrepid.sonde.domain.PatientSyncConflictRepository;
import io.intrepid.sonde.domain.UserRepository;
import io.intrepid.sonde.domain.model.Patient;
import io.intrepid.sonde.domain.model.PatientSession;
import io.intrepid.sonde.domain.model.PatientSyncConflict;
import io.intrepid.sonde.domain.model.ResultsFile;
import io.intrepid.sonde.domain.usecase.CalculateMeasureScoreUseCase;
import io.intrepid.sonde.e.FileEncryptor;
import io.intrepid.sonde.e.HashUtils;
import io.intrepid.sonde.util.ApiHelper;
import io.intrepid.sonde.util.ConfigHelper;
import io.intrepid.sonde.util.StringUtils2;
import io.intrepid.sonde.util.ExerciseHelper;
import io.intrepid.sonde.util.FileUtils;
import io.intrepid.sonde.util.KeyStoreHelper;
import io.intrepid.sonde.util.PhoneUtils;
import io.intrepid.sonde.models.RecordConsentBody;
import io.intrepid.sonde.models.RegisterSiteParticipantResponse;
import io.intrepid.sonde.models.ResultsFileType;
import io.intrepid.sonde.models.SiteParticipantForIdentifierResponse;
import io.intrepid.sonde.models.StartStopEventBody;
import io.intrepid.sonde.models.UploadRequestBody;
import io.intrepid.sonde.models.UploadUrl;
import io.intrepid.sonde.models.UserAttribute;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.nova_athena.models.Inference;
import io.intrepid.sonde.nova_athena.models.InferenceScoreRequest;
import io.intrepid.sonde.nova_athena.models.InferenceTaskRequest;
import io.intrepid.sonde.nova_athena.screens.voiceprocessing.VoiceProcessingActivity;
import io.intrepid.sonde.rest.SondeApiUtils;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.sonde.R;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.UnknownHostException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one session, and the constructor builds every repository it uses from the
 * application singleton's database DAOs and APIs.
 */
public class PatientSessionUploader {

    /**
     * The reference is final, but the completed state and exercise id of this object are changed
     * and persisted while the sync runs.
     */
    private final PatientSession patientSession;
    /**
     * Null until loadPatient or syncPatient assigns it, and most methods dereference it, so one of
     * those two must run first.
     */
    private Patient patient;
    private ConfigurationRepository configurationRepository;
    private CognitoUserRepository cognitoUserRepository;
    private UserRepository userRepository;
    private ResultsFileRepositoryImpl resultsFileRepository;
    private PatientRepositoryImpl patientRepository;
    private final PatientSessionRepositoryImpl patientSessionRepository;
    private final SiteStudyRepositoryImpl siteStudyRepository;
    private PatientSyncConflictRepository patientSyncConflictRepository;
    private final SondeApi backendApi;
    /**
     * Filled lazily by buildHttpClient and then reused for consent and results-file uploads.
     */
    private OkHttpClient httpClient;
    /**
     * Obtained from SharedPreferenceStore.getInstance, like the store given to
     * configurationRepository, and used here for user measures, inference score requests and the
     * task-to-URL map.
     */
    private PreferenceStore inferenceStore;

    /**
     * The Cognito repository receives the pool id, client id and client secret as plain values
     * read at this point, so later configuration changes are not seen by this instance.
     */
    public PatientSessionUploader(PatientSession patientSession) {
        this.patientSession = patientSession;
        configurationRepository = new ConfigurationRepositoryImpl(SharedPreferenceStore.getInstance(SondeApplication.getInstance()));

        cognitoUserRepository = new CognitoUserRepositoryImpl(
                SondeApplication.getInstance(),
                configurationRepository.getCognitoUserPoolId(),
                configurationRepository.getCognitoClientId(),
                configurationRepository.getCognitoClientSecret());
        userRepository = new UserRepositoryImpl(SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().userDao(), new UserDataMapper());
        resultsFileRepository = new ResultsFileRepositoryImpl(SondeApplication.getInstance().getDatabase().resultsFileDao());
        patientRepository = new PatientRepositoryImpl(SondeApplication.getInstance().getDatabase().patientDao());
        patientSessionRepository = new PatientSessionRepositoryImpl(SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().patientExerciseDao(), new PatientSessionMapper());
        siteStudyRepository = new SiteStudyRepositoryImpl(SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().siteStudyDao(), new SiteStudyDataMapper());
        patientSyncConflictRepository = new PatientSyncConflictRepositoryImpl(SondeApplication.getInstance().getDatabase().patientSyncConflictDao(), new PatientSyncConflictMapper());
        // Start and stop events, upload-URL requests and consent records go through this API
        // object, which is separate from the Retrofit API passed to the repositories.
        backendApi = SondeApplication.getInstance().createDependencies().getSondeApi();
        inferenceStore = SharedPreferenceStore.getInstance(SondeApplication.getInstance());
    }


    /**
     * Reached when no participant at this site matches the hashed identifier. If the site still
     * returns a site-specific id for the original patient id, that patient id already exists there
     * under another identifier, so conflict 102 is recorded and the result is false; otherwise a
     * Cognito account is created next.
     */
    private n<Boolean> checkLongitudinalPatient() {
        return fetchSiteParticipant()
                .a(response ->
                        {
                            if (hasSiteSpecificId(response)) {
                                m.a.a.a("!! " + patient.getPatientId() +
                                        " checkPatientExistsForLongitudinalFlow: new Identifier but used existing patientId same site");
                                return recordSyncConflict(102);
                            }
                            return signUpCognitoUser();
                        }
                );
    }

    /**
     * Registers the participant on the backend and stores the returned participation id on the
     * patient. The session advances to REGISTER_BACKEND only when the patient update reports true.
     * A NoSuchAlgorithmException from hashing is returned through n.b instead of being thrown.
     */
    private n<Boolean> registerSiteParticipant() {
        try {
            // The identifier is sent as its HashUtils.sha256Hex digest rather than as plain text;
            // a patient without an identifier sends null.
            return userRepository.registerSiteParticipant(patient.getIdentifier() != null ?
                            HashUtils.sha256Hex(patient.getIdentifier()) : null,
                    patient.getCognitoUserId(),
                    patient.getGender(),
                    patient.getYearOfBirth(),
                    patient.getLanguages(),
                    patient.getStudyId(),
                    patient.getOriginalPatientId(),
                    String.valueOf(patient.getSiteId()),
                    patient.getTokenId())
                    .c(wrap -> {
                        m.a.a.a("!! setParticipationId " + ((RegisterSiteParticipantResponse) wrap.getPayload()).getParticipationId());
                        patient.setParticipationId(((RegisterSiteParticipantResponse) wrap.getPayload()).getParticipationId());
                        return patientRepository.updatePatient(patient);
                    })
                    .a(done -> {
                        if (done) {
                            return advanceSyncState(DataSyncState.REGISTER_BACKEND);
                        }
                        return n.a(false);
                    });
        } catch (NoSuchAlgorithmException e) {
            return n.b(e);
        }
    }

    /**
     * A null argument leaves that id as it is, so callers can change just one id; the patient row
     * is saved in either case.
     */
    private u<Boolean> updatePatientIds(String cognitoUserId, String participationId) {
        if (cognitoUserId != null)
            patient.setCognitoUserId(cognitoUserId);
        if (participationId != null)
            patient.setParticipationId(participationId);
        return patientRepository.updatePatient(patient);
    }

    /**
     * Ends the exercise only after the last stored file of the given task, which uploadResultsFile
     * passes as the session's last task, has been uploaded. With 2 files left the count is 2,
     * noFilesLeft is false and true comes back without contacting the backend; at 0 the state
     * becomes UPLOAD_FILES first, so a later sync resumes at endExerciseForVersion.
     */
    private n<Boolean> endExerciseIfTaskDone(String taskId, String versionId) {
        if (taskId != null)
            return resultsFileRepository.getFileCountBySessionIdTaskId(patientSession.getSessionId(), taskId)
                    .a(count -> {
                        boolean noFilesLeft = 0 == count;
                        return u.b(noFilesLeft);
                    })
                    .c(noFilesLeft -> {
                        if (noFilesLeft) {
                            return advanceSyncState(DataSyncState.UPLOAD_FILES)
                                    .a(done -> {
                                        m.a.a.a("!! calling end exercise");
                                        return endExercise(versionId);
                                    });
                        } else {
                            return n.a(true);
                        }
                    });
        else return n.a(true);
    }

    /**
     * An existing participation id means the backend registration already happened, so the chain
     * goes straight to participation and consent handling. Otherwise the participant is registered
     * first. A 403 HttpException records conflict 104, and any other error becomes false.
     */
    private n<Boolean> registerParticipantWithBackend() {
        if (!TextUtils.isEmpty(patient.getParticipationId())) {
            return updateParticipationAndConsent();
        } else {

            return registerSiteParticipant()
                    .a(status -> {
                        if (status) {
                            return updateParticipationAndConsent();
                        } else {
                            return n.a(false);
                        }
                    })

                    .e(err -> {
                        if (err instanceof HttpException && ((HttpException) err).code() == 403) {
                            m.a.a.a("!! " + patient.getPatientId() + " : TOKEN_DEACTIVATED");
                            return recordSyncConflict(104);
                        }
                        return n.a(false);
                    });
        }
    }

    /**
     * Inserts a conflict row for the patient with the given value and then yields false whatever
     * the insert returned, so the sync of this session stops at this point.
     */
    private n<Boolean> recordSyncConflict(int syncConflictTimings) {
        return insertSyncConflict(syncConflictTimings)
                .c(__ -> {
                    return n.a(false);
                });
    }


    /**
     * Makes sure a participation id exists before consent. When it is missing, one is fetched for
     * the study (or created by associating the participant with it) and saved, and a failed save
     * yields false. Both paths end in uploadConsentIfMissing.
     */
    private n<Boolean> updateParticipationAndConsent() {
        if (TextUtils.isEmpty(patient.getParticipationId())) {

            return fetchParticipationIdForStudy()
                    .c(participationId -> {
                        return updatePatientIds(null, participationId);
                    })
                    .a(success -> {
                        if (success) {
                            return uploadConsentIfMissing();
                        } else {
                            return n.a(false);
                        }
                    });
        } else {
            return uploadConsentIfMissing();
        }
    }


    /**
     * Looks up the consent file for this patient, site and study. With none stored, the consent
     * stage counts as done. Otherwise the backend is asked whether consent for this version was
     * already received: if so only the local copy is deleted, if not the file is uploaded. A true
     * outcome advances the session to UPLOAD_CONSENT.
     */
    private n<Boolean> uploadConsentIfMissing() {
        return getConsentFile()
                .c(consFile -> {
                    // A ResultsFile with a null id stands for no stored consent file and is
                    // treated as success.
                    if (consFile.getId() == null) {
                        m.a.a.a("!! No consent file found");
                        return n.a(true);
                    }
                    return isConsentReceived(patientSession.getVersionId())
                            .a(done -> (done ? deleteResultFileAndLocal(consFile) : uploadConsent(consFile)).e());

                })
                .a(done -> {
                    if (done) {
                        return advanceSyncState(DataSyncState.UPLOAD_CONSENT);
                    } else {
                        m.a.a.b("Fail to upload consent");
                        return n.a(false);
                    }
                })
                .a(success -> uploadAllFilesAndFinish());
    }

    /**
     * Looks the file up by the patient's pid, site id and study id, with ResultsFileType.CONSENT,
     * and hands a fresh ResultsFile to the chain, whose null id uploadConsentIfMissing treats as
     * no stored file.
     */
    private u<ResultsFile> getConsentFile() {
        return resultsFileRepository
                .getConsentFile(patient.getPid(), patient.getSiteId(), patient.getStudyId(), ResultsFileType.CONSENT)
                .a(new ResultsFile());
    }

    /**
     * Deletes the database row first and removes the file from disk only when that reported true,
     * so a failed row deletion keeps the file for a later attempt; the row-deletion flag is
     * returned.
     */
    private u<Boolean> deleteResultFileAndLocal(ResultsFile consFile) {
        return resultsFileRepository.deleteResultFile(consFile)
                .a(deleted -> {
                    if (deleted) {
                        File file = new File(consFile.getFilePath());
                        FileUtils.deleteFileIfExists(file);
                    }
                    return u.b(deleted);
                });
    }

    /**
     * Used when the identifier matches a participant with this patient id. It takes the Cognito
     * user id from the backend and this study's participation id, saves both, and then advances to
     * REGISTER_BACKEND.
     */
    private n<Boolean> updateExistingParticipant(SiteParticipantForIdentifierResponse existingParticipant) {
        return fetchParticipationIdForStudy()
                .c(participationId -> {
                    return updatePatientIds(existingParticipant.getCognitoUserId(), participationId);
                })
                .a(success -> {
                    if (success) {
                        return advanceSyncState(DataSyncState.REGISTER_BACKEND);
                    } else {
                        m.a.a.b("!! Fail to update exist patientInfo data in db");
                        return n.a(false);
                    }
                });
    }

    /**
     * Saves the Cognito user id on the patient and, once the save reports true, advances to
     * REGISTER_COGNITO, so a restart resumes at registerParticipantWithBackend.
     */
    private n<Boolean> registerCognitoUser(String cognitoUserId) {
        patient.setCognitoUserId(cognitoUserId);
        return patientRepository.updatePatient(patient)
                .c(done -> {
                    if (done) {
                        return advanceSyncState(DataSyncState.REGISTER_COGNITO);
                    } else {
                        return n.a(false);
                    }
                });
    }

    /**
     * Asks the site whether it already has a participant with the original patient id. A 404 is
     * turned into a freshly built response that callers pass to hasSiteSpecificId like a real one.
     * For any other error the handler returns null.
     */
    private n<SiteParticipantForIdentifierResponse> fetchSiteParticipant() {
        return userRepository.doesSiteParticipantExists(String.valueOf(patient.getSiteId()),
                patient.getOriginalPatientId())
                .a(result -> {
                    return n.a(result);
                }).f(thr -> {
                    if (thr instanceof HttpException
                            && (((HttpException) thr).code() == 404)) {
                        SiteParticipantForIdentifierResponse fail = new SiteParticipantForIdentifierResponse();
                        return fail;
                    }
                    return null;
                });
    }

    /**
     * Adjusts the meta or answer JSON before it is uploaded. site_specific_id is written only for
     * files whose user role is "technician" and is removed for all others.
     */
    private JSONObject updateMetaJson(JSONObject object, UploadTask uploadTask) throws JSONException {
        if ("technician".equals(uploadTask.getResultsFile().getUserRole())) {
            object.put("site_specific_id", patient.getOriginalPatientId());
        } else {
            object.remove("site_specific_id");
        }


        // The isEmpty check runs before Integer.parseInt, so an empty activity id is never parsed.
        // A non-numeric one throws, and updateMetaFile catches that. exercise_id is removed only
        // when the JSON has no study_name and the activity is one of the user's measures.
        if (!object.has("study_name") &&
                !TextUtils.isEmpty(uploadTask.getResultsFile().getActivityId()) && ExerciseHelper.containsActivityId(inferenceStore.getUserMeasures(), Integer.parseInt(uploadTask.getResultsFile().getActivityId()))) {
            object.remove("exercise_id");
        } else {
            object.put("exercise_id", patientSession.getExerciseId());
        }

        // For example, exercise "E1", activity "7" and task "3" give "E1_7_3", and a null exercise
        // id gives "null_7_3". The value is written only when a file_ids key already exists.
        String fileId = patientSession.getExerciseId() + "_" + uploadTask.getResultsFile().getActivityId() + "_" + uploadTask.getResultsFile().getTaskId();
        if (object.has("file_ids")) {
            object.put("file_ids", fileId);
        }

        return object;
    }


    /**
     * Resume point for the UPLOAD_FILES state, which syncByCompletedState and syncPatient both
     * use.
     */
    private n<Boolean> endExerciseForVersion() {
        return endExercise(patientSession.getVersionId());
    }

    /**
     * Loads the patient and then continues after the last stored stage: REGISTER_COGNITO with
     * backend registration, REGISTER_BACKEND with participation and consent, UPLOAD_CONSENT and
     * START_EXERCISE_CALL with the file uploads, and UPLOAD_FILES with ending the exercise.
     * INITIAL and any other value start again at ensurePatientRegistered.
     */
    private n<Boolean> syncByCompletedState() {
        return loadPatient()
                .a(loaded -> {
                    switch (patientSession.getCompletedState()) {
                        case INITIAL:
                            return ensurePatientRegistered();
                        case REGISTER_BACKEND:
                            return updateParticipationAndConsent();
                        case REGISTER_COGNITO:
                            return registerParticipantWithBackend();
                        case UPLOAD_CONSENT:
                            return uploadAllFilesAndFinish();
                        case UPLOAD_FILES:
                            return endExerciseForVersion();
                        case START_EXERCISE_CALL:
                            return uploadAllFilesAndFinish();
                        default:
                            return ensurePatientRegistered();
                    }
                });
    }

    /**
     * The path depends on what the patient already has. With no identifier, the site is searched
     * by original patient id. With an identifier but no Cognito user id, the site is searched by
     * the identifier's hash. With both, the chain goes straight to backend registration.
     */
    private n<Boolean> ensurePatientRegistered() {
        if (patient.getIdentifier() == null) {
            return lookupSiteParticipant();
        } else if (TextUtils.isEmpty(patient.getCognitoUserId())) {
            String idHash = FileEncryptor.sha256Hex(patient.getIdentifier());
            return userRepository.getSiteParticipantForIdentifier(patient.getSiteId(), idHash)
                    .c(t1 -> {
                        // The HTTP status picks the path. A 206 supplies a Cognito user id, which
                        // is saved before registerOnAnotherSite checks the patient id. A 404 leads
                        // to the longitudinal check, and a 200 body is handled as an existing
                        // participant. Any other status yields false.
                        switch (t1.code()) {
                            case HttpURLConnection.HTTP_PARTIAL:
                                return registerCognitoUser(t1.body().getCognitoUserId())
                                        .a(ok -> ok ? registerOnAnotherSite() : n.a(false));

                            case HttpURLConnection.HTTP_NOT_FOUND:
                                return checkLongitudinalPatient();

                            case HttpURLConnection.HTTP_OK:
                                return handleExistingParticipant(t1.body());
                            default:
                                return n.a(false);
                        }
                    });
        } else {
            return registerParticipantWithBackend();
        }
    }

    /**
     * Creates a Cognito account only for a patient with an identifier and no Cognito user id;
     * every other patient goes straight to backend registration. The account gets a random
     * password from PhoneUtils and the profile attributes below, and on success the returned user
     * sub is saved before backend registration.
     */
    private n<Boolean> signUpCognitoUser() {
        if (patient.getIdentifier() == null) {
            return registerParticipantWithBackend();
        } else if (TextUtils.isEmpty(patient.getCognitoUserId())) {
            List<UserAttribute> attributes = new ArrayList<>();
            // An identifier that passes isValidEmail is sent as the email with its domain as
            // custom:domain; anything else is sent as phone_number.
            if (StringUtils2.isValidEmail(patient.getIdentifier())) {
                attributes.add(new UserAttribute("email", patient.getIdentifier()));
                attributes.add(new UserAttribute("custom:domain", StringUtils2.getDomain(patient.getIdentifier())));

            } else {
                attributes.add(new UserAttribute("phone_number", patient.getIdentifier()));
            }
            // Only the birth year is passed, prefixed with six zeros, so 1985 becomes
            // "0000001985".
            attributes.add(new UserAttribute("birthdate", "000000" + patient.getYearOfBirth()));
            attributes.add(new UserAttribute("gender", patient.getGender()));
            attributes.add(new UserAttribute("profile", "0"));
            attributes.add(new UserAttribute("nickname", "participant"));
            attributes.add(new UserAttribute("name", patient.getName()));
            attributes.add(new UserAttribute("custom:created_by", "technician"));

            return cognitoUserRepository
                    .signUp(patient.getIdentifier(), PhoneUtils.randomPassword(), attributes)
                    .a(result -> {

                        // A missing result, body or userSub yields false, so no empty Cognito id
                        // is ever saved.
                        if (result != null && result.body() != null && ((CognitoSignUpResponse) result.body()).getUserSub() != null) {
                            m.a.a.a("!! setCognitoUserId : " + ((CognitoSignUpResponse) result.body()).getUserSub());
                            return registerCognitoUser(((CognitoSignUpResponse) result.body()).getUserSub());
                        }
                        return n.a(false);
                    })
                    .a(done -> {
                        if (done) {
                            return registerParticipantWithBackend();
                        } else {
                            return n.a(false);
                        }
                    });
        } else {
            return registerParticipantWithBackend();
        }
    }


    /**
     * For a patient with an identifier, a matching patient id means the backend's ids are adopted
     * and consent handling follows. A different id replaces the local original id and records
     * conflict 103. Without an identifier this is reached only from lookupSiteParticipant after
     * the original patient id was found at the site, so conflict 101 is recorded.
     */
    private n<Boolean> handleExistingParticipant(SiteParticipantForIdentifierResponse participant) {
        if (patient.getIdentifier() != null) {
            if (isSamePatientId(participant.getSiteSpecificId())) {
                return updateExistingParticipant(participant)
                        .a(done -> {
                            if (done) {
                                return updateParticipationAndConsent();
                            }
                            return n.a(false);
                        });
            }
            m.a.a.a("!! PATIENT_EXIST_ON_SELECTED_SITE_BUT_ENTERED_DIFFERENT_SUBJECT_ID");
            return resolveSiteSpecificId(participant);
        }
        m.a.a.a("!! NON_LONGI_ALREADY_EXIST_SUBJECT_ID");
        return recordSyncConflict(101);
    }

    /**
     * Compares the backend's site-specific id with getPatientId, not with the original patient id
     * that the site requests send.
     */
    private boolean isSamePatientId(String patientId) {
        return patient.getPatientId().equals(patientId);
    }

    /**
     * Replaces the local original patient id with the one the backend holds for this identifier
     * and then records conflict 103, so the sync yields false even when that update succeeds.
     */
    private n<Boolean> resolveSiteSpecificId(SiteParticipantForIdentifierResponse participant) {
        return updateOriginalPatientId(participant.getSiteSpecificId())
                .c(done -> {
                    if (done) {
                        return recordSyncConflict(103);
                    }
                    return n.a(false);
                });
    }

    /**
     * A site-specific id in the response means the original patient id is already registered at
     * the site.
     */
    private boolean hasSiteSpecificId(SiteParticipantForIdentifierResponse participant) {
        return participant.getSiteSpecificId() != null;
    }

    /**
     * Runs after a 206 identifier lookup has saved the Cognito user id. If the original patient id
     * already exists at the site, conflict 102 is recorded; otherwise backend registration
     * follows.
     */
    private n<Boolean> registerOnAnotherSite() {
        return fetchSiteParticipant()
                .a(response ->
                        {
                            if (hasSiteSpecificId(response)) {
                                m.a.a.a("!! " + patient.getPatientId() +
                                        " registerSiteParticipantOnAnotherSiteFlow : correct Identifier but used existing patientId ");
                                return recordSyncConflict(102);
                            }
                            return registerParticipantWithBackend();
                        }
                );
    }


    /**
     * Path for patients without an identifier. With no participation id, the site is checked for
     * the original patient id: a found entry goes to handleExistingParticipant, which records
     * conflict 101 for such patients, and otherwise a new registration follows. A stored
     * participation id skips to consent handling.
     */
    private n<Boolean> lookupSiteParticipant() {
        if (TextUtils.isEmpty(patient.getParticipationId())) {
            return fetchSiteParticipant()
                    .a(response -> {
                        if (hasSiteSpecificId(response)) {
                            return handleExistingParticipant(response);
                        } else {
                            return registerParticipantWithBackend();
                        }
                    });
        } else {
            return updateParticipationAndConsent();
        }
    }


    /**
     * Maps the local study id to the backend study id and asks for this participant's
     * participation id in that study. A 404 means the participant is not yet in that study, so it
     * is associated and the new participation id is used; any other error is returned unchanged
     * through n.b.
     */
    private n<String> fetchParticipationIdForStudy() {
        return siteStudyRepository.getBackendStudyId(patient.getStudyId())
                .c(studyId -> {
                    return userRepository.fetchParticipationId(String.valueOf(patient.getSiteId())
                            , studyId
                            , patient.getOriginalPatientId())
                            .c(result -> {
                                return u.b(result.getParticipationId());
                            })
                            .e(thr -> {
                                if (thr instanceof HttpException
                                        && ((HttpException) thr).code() == 404) {
                                    return associateParticipantWithStudy(String.valueOf(patient.getSiteId()), studyId, patient.getOriginalPatientId());
                                }
                                return n.b(thr);
                            });
                });
    }

    /**
     * Returns the participation id from the association response as a String, because the
     * participation id stored on the patient is text.
     */
    private n<String> associateParticipantWithStudy(String siteId, Integer studyId, String patientId) {
        return siteStudyRepository.associateSiteParticipantWithNewStudy(siteId, studyId, patientId)
                .a(wrap -> {
                    m.a.a.a("!! associateSiteParticipant " + patientId + " : to " + wrap.getParticipationId());
                    return n.a(String.valueOf(wrap.getParticipationId()));
                });
    }

    /**
     * Uploads every file of the session. Once all have succeeded, the session is deleted if it is
     * no longer the selected one and holds no files. The final handler turns any throwable that
     * reaches it into false.
     */
    private n<Boolean> uploadAllFilesAndFinish() {
        return uploadSessionFiles()
                .a(isDone -> {
                    m.a.a.a("!! uploadPatientAllFiles isDone : " + isDone);

                    if (isDone) {
                        return ensureSessionCurrent();
                    }
                    return n.a(false);
                })
                .f(thr -> {
                    m.a.a.a("!! uploadSessionAllFiles onErrorReturn : TERMINATE");
                    return false;
                });
    }

    private u<Boolean> updateOriginalPatientId(String originalPatientId) {
        patient.setOriginalPatientId(originalPatientId);
        return patientRepository.updatePatient(patient);
    }

    /**
     * Loads the session's stored files and, for each one, may first send the start event and then
     * uploads it. A false upload result throws "Files upload interrupted", and after the files
     * have been processed the method yields true.
     */
    private n<Boolean> uploadSessionFiles() {
        return resultsFileRepository.getAllFilesBySessionId(patientSession.getSessionId())
                .c(resultsFiles -> {
                    m.a.a.a("!! resultsFiles =" + resultsFiles.size());
                    return n.a(resultsFiles);
                })
                .a(resultFile -> {
                    return startExerciseIfNeeded(resultFile);
                })

                .c(this::uploadResultsFile)
                .a(done -> {
                    if (done) {
                        return n.a(true);
                    } else {
                        throw new Exception("Files upload interrupted");
                    }
                })
                .g()
                .c(resultsFiles -> {
                    return n.a(true);
                })
                .e(e -> {
                    // EmptyResultSetException is the no-files case for this session. If the
                    // session is not the selected one, its row and possibly its patient are
                    // removed; the final handler then maps EmptyResultSetException to true and
                    // everything else to false.
                    if (e instanceof EmptyResultSetException) {
                        Version version = userRepository.getSelectedStudyVersion();
                        String currentSessionId = version != null ? version.getSessionId() : null;
                        // A null selected version makes currentSessionId null, which equals no
                        // session id, so the session is treated as not current.
                        if (!patientSession.getSessionId().equals(currentSessionId)) {
                            return deleteSessionIfEmpty(patientSession);
                        }
                    }
                    return n.a(false);
                })
                .f(e -> e instanceof EmptyResultSetException);
    }

    /**
     * True for the file of the session's first task while the start call is not yet recorded; once
     * START_EXERCISE_CALL is stored, later retries skip the start event.
     */
    private boolean isFirstTaskPending(ResultsFile resultFile) {
        return patientSession.getFirstTaskId().equals(resultFile.getTaskId()) &&
                patientSession.getCompletedState() != DataSyncState.START_EXERCISE_CALL;
    }

    /**
     * The exercise is started only under a technician login and only for the first task's file.
     * The file is passed on when the start call reported true, and the lambda returns null when it
     * reported false.
     */
    private n<ResultsFile> startExerciseIfNeeded(ResultsFile resultFile) {
        return userRepository.getUser()
                .c(user -> {
                    if (user.isTechnicianLoggedIn() &&
                            isFirstTaskPending(resultFile)) {
                        m.a.a.a("!! calling start exercise: ");
                        return startExercise(patientSession.getVersionId())
                                .a(done -> {
                                    if (done)
                                        return n.a(resultFile);
                                    return null;
                                });
                    } else
                        return n.a(resultFile);
                });
    }


    /**
     * The session counts as current only when it matches the selected study version's session id.
     * With no version or a different id, deleteSessionIfEmpty runs, which keeps the session while
     * files remain.
     */
    private q<Boolean> ensureSessionCurrent() {
        Version version = userRepository.getSelectedStudyVersion();
        String currentSessionId = version != null ? version.getSessionId() : null;
        m.a.a.a("!! currentSessionId: " + currentSessionId);

        if (currentSessionId == null || !currentSessionId.equals(patientSession.getSessionId())) {
            m.a.a.a("!! delete session: " + patientSession.getSessionId());
            return deleteSessionIfEmpty(patientSession);
        }
        return n.a(true);
    }

    /**
     * Counts every file still stored for the session. At 0 the session row is deleted and the
     * patient is checked for deletion; any other count leaves both and yields true.
     */
    private n<Boolean> deleteSessionIfEmpty(PatientSession session) {
        return resultsFileRepository.getTotalFilesCountBySession(session.getSessionId())
                .c(count -> {
                    if (count == 0) {
                        return patientSessionRepository.deletePatientSession(session)
                                .c(result -> {
                                    return deletePatientIfNoSessions();
                                });
                    }
                    return n.a(true);
                });
    }

    /**
     * The patient named in the technician preference is never deleted here. Any other patient row
     * is deleted once its pid has no sessions left; with 1 or more sessions true is returned.
     */
    private n<Boolean> deletePatientIfNoSessions() {
        if (userRepository.getTechnicianPreference() != null) {
            if (patient.getPatientId().equals(userRepository.getTechnicianPreference().getPatientId()))
                return n.a(true);

        }
        return patientSessionRepository.getSessionCountByPid(patient.getPid())
                .c(count -> {
                    if (count == 0) {
                        return patientRepository.deletePatient(patient).e();
                    }
                    return n.a(true);
                });
    }

    /**
     * The start event carries no exercise id; startStopExercise saves the id that comes back on
     * the session.
     */
    private n<Boolean> startExercise(String versionId) {
        return startStopExercise("start", null, versionId);
    }

    /**
     * Sends the end event when there is an exercise id or a non-zero site id, and ignores that
     * call's flag. On both paths a session that is not the selected one is deleted if it holds no
     * files, and otherwise true is returned.
     */
    private n<Boolean> endExercise(String versionId) {
        if (patientSession.getExerciseId() != null || patient.getSiteId() != 0) {

            return startStopExercise("end", patientSession.getExerciseId(), versionId)
                    .a(result -> {
                        Version version = userRepository.getSelectedStudyVersion();
                        String currentSessionId = version != null ? version.getSessionId() : null;
                        if (!patientSession.getSessionId().equals(currentSessionId)) {
                            return deleteSessionIfEmpty(patientSession);
                        }

                        return n.a(true);
                    });

        } else {
            Version version = userRepository.getSelectedStudyVersion();
            String currentSessionId = version != null ? version.getSessionId() : null;
            if (!patientSession.getSessionId().equals(currentSessionId)) {
                return deleteSessionIfEmpty(patientSession);
            }

            return n.a(true);
        }
    }

    /**
     * Asks the backend by site id, version id and original patient id, and passes on only the
     * received flag.
     */
    private n<Boolean> isConsentReceived(String versionId) {
        return userRepository.isConsentReceived(String.valueOf(patient.getSiteId()), versionId, patient.getOriginalPatientId())
                .c(result -> {
                    return n.a(result.isReceived());
                });
    }

    /**
     * For a positive site id the body also carries the site id and the original patient id; with 0
     * or below it holds only op, version and exercise id. For "start" the returned exercise id is
     * saved on the session and the state advances to START_EXERCISE_CALL, while "end" yields true.
     * The last handler returns false for any throwable.
     */
    private n<Boolean> startStopExercise(String op, String exerciseId, String versionId) {
        StartStopEventBody body = new StartStopEventBody(op, versionId, exerciseId);
        if (patient.getSiteId() > 0) {
            body.setSiteId(String.valueOf(patient.getSiteId()));
            body.setSiteSpecificPatientId(patient.getOriginalPatientId());
        }
        return backendApi.sendStartStopEvent(body)
                .a(wrap -> {
                    if ("start".equals(op)) {
                        m.a.a.a("!! Exercise Id : " + ((StartStopEventBody) wrap.getPayload()).getExerciseId());

                        patientSession.setExerciseId(((StartStopEventBody) wrap.getPayload()).getExerciseId());
                        return updatePatientSession(patientSession)
                                .a(done -> advanceSyncState(DataSyncState.START_EXERCISE_CALL));
                    }

                    return n.a(true);
                })
                .f(e -> false);
    }

    /**
     * Builds the shared HTTP client or reuses it, gets the Authorization value through the current
     * Cognito user's session, uploads with it, and then broadcasts the technician file count.
     */
    private u<Boolean> uploadConsent(final ResultsFile consentFile) {
        httpClient = buildHttpClient();
        // The Cognito session callback supplies the value used as the Authorization header
        return u.a((x<String>) emitter ->
                        CognitoConfig.getUserPool().getCurrentUser().getSession(new CognitoSessionCallback(this, emitter)))
                .a(authorization -> uploadConsentWithAuth(authorization, consentFile))
                .a(this::reportUploadProgress);
    }

    /**
     * Sends the consent file with a blocking PUT, using the media type from its extension. After a
     * 200 the consent is recorded on the backend, and then the row and the file are removed. An
     * IOException is returned through n.b, and any other status makes the callable return null.
     */
    private u<Boolean> uploadConsentWithAuth(String authorization, final ResultsFile consentFile) {

        return u.a(n.<ResultsFile>a((Callable<q<ResultsFile>>) () -> {

            MediaType mediaType = getMediaTypeForFile(consentFile.getFileName());
            final File file = new File(consentFile.getFilePath());
            // The URL is built from the configured consent URL, the participation id, the
            // session's version id and the file name without its extension.
            String uploadPath = SondeApiUtils.getConsentFileUploadUrl(configurationRepository.getUploadConsentURL(), patient.getParticipationId(), patientSession.getVersionId(), FileUtils.stripExtension(file.getName()));

            Request request = new Request.Builder()
                    .url(uploadPath)
                    .put(RequestBody.create(mediaType, file))
                    .header("Authorization", authorization)
                    .build();
            Response response;

            try {
                // The response is closed straight away; only its status code is read afterwards,
                // and that value is still available after closing.
                response = httpClient.newCall(request).execute();
                response.close();

            } catch (IOException e) {
                m.a.a.a(e);
                return n.b(e);
            }

            // Only exactly 200 counts as success here, while transmitFile accepts any 2xx through
            // isSuccessful.
            if (response.code() == HttpURLConnection.HTTP_OK) {
                m.a.a.a("!! " + patient.getOriginalPatientId() + " :Consent File uploaded successfully : " + file.getName() + " path : " + uploadPath);
                return n.a(consentFile);
            } else {
                m.a.a.b(String.valueOf(R.string.error_uploading_consent));
                return null;
            }
        }).a(consFile -> {
            return backendApi.recordConsent(new RecordConsentBody(patient.getParticipationId(), patientSession.getVersionId(), resolveFileKind(consFile.getFileName())))
                    .a(result -> {
                        return n.a(consFile);
                    });
        }).c(consFile -> {
            return deleteResultFileAndLocal(consFile);
        }));
    }

    /**
     * Maps the extension to the consent kind that recordConsent sends and getMediaTypeForFile
     * uses. The extension is the second dot-separated part, so "consent.wav" gives "Verbal" and
     * "sign.jpg" gives "SignatureImage", while "consent.v2.wav" reads "v2" and gives null.
     */
    private String resolveFileKind(String fileName) {
        if (fileName != null) {
            String ext = fileName.split("\\.")[1];
            if (ext != null) {
                switch (ext) {
                    case "wav":
                        return "Verbal";
                    case "jpg":
                        return "SignatureImage";
                }
            }
        }

        return null;
    }

    /**
     * Derives the type through resolveFileKind so the two agree: audio/wav for Verbal, image/jpeg
     * for SignatureImage, and null for a null name or any other kind.
     */
    private MediaType getMediaTypeForFile(String fileName) {

        MediaType jpegMediaType = MediaType.parse("image/jpeg");
        MediaType wavMediaType = MediaType.parse("audio/wav");

        if (fileName != null) {
            String fileKind = resolveFileKind(fileName);
            if (fileKind != null)
                switch (fileKind) {
                    case "Verbal":
                        return wavMediaType;
                    case "SignatureImage":
                        return jpegMediaType;
                }
        }

        return null;
    }

    /**
     * Sends the count as the "progress" extra of a local "sync_progress" broadcast;
     * reportUploadProgress passes the number of technician files still stored.
     */
    private void broadcastSyncProgress(Integer progress) {
        Intent intent = new Intent("sync_progress");
        intent.putExtra("progress", progress);

        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(SondeApplication.getInstance().getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Uploads one stored file. It requests an upload URL, decrypts the file, adjusts meta and
     * answer JSON, sends the bytes, and then removes the row, both files and the file's key.
     * Afterwards the exercise may be ended, and the progress is broadcast last.
     */
    private u<Boolean> uploadResultsFile(final ResultsFile file) {
        m.a.a.a("!! " + patient.getOriginalPatientId() + " : File picked: " + file.getFileName());
        UploadRequestBody body = new UploadRequestBody();
        UploadRequestBody.UploadData uploadData = new UploadRequestBody.UploadData();

        uploadData.setActivityId(file.getActivityId());
        uploadData.setTaskId(file.getTaskId());
        // Files without a study id become "QUESTIONNAIRE" when their activity id is empty, with
        // activity and task ids cleared, and "Nova" otherwise; files with a study id become "BBC"
        // and also carry the exercise and study ids.
        if (file.getStudyId() == null) {
            if (file.getActivityId().equals("")) {
                uploadData.setActivityId(null);
                uploadData.setTaskId(null);
                uploadData.setType("QUESTIONNAIRE");
            } else {
                uploadData.setType("Nova");
            }
        } else {
            uploadData.setType("BBC");
            uploadData.setExerciseId(patientSession.getExerciseId());
            uploadData.setStudyId(file.getStudyId());
        }
        uploadData.setFileName(file.getRecordName());

        body.setUploadData(uploadData);

        return u.a(backendApi.requestUploadUrl(body)
                .a(wrap -> {
                    UploadTask uploadTask = new UploadTask(file);
                    uploadTask.setUrl(((UploadUrl) wrap.getPayload()).getUrl());
                    return n.a(uploadTask);
                })

                .a(uploadTask -> {
                    // The file returned by decryptFile is the one uploaded, and cleanup deletes it
                    // together with the file at the stored path.
                    File file12 = FileEncryptor.decryptFile(SondeApplication.getInstance().getApplicationContext(), new File(uploadTask.getResultsFile().getFilePath()));
                    uploadTask.setFile(file12);
                    return n.a(uploadTask);
                })
                .a(uploadTask -> {
                    // Only meta and answer files have their JSON adjusted; every other type is
                    // sent as decrypted.
                    if (ResultsFileType.META.equals(uploadTask.getResultsFile().getFileType())
                            || ResultsFileType.ANSWER.equals(uploadTask.getResultsFile().getFileType()))
                        return updateMetaFile(uploadTask);

                    return n.a(uploadTask);
                })
                .a(uploadTask -> {
                    return transmitFile(uploadTask);
                })
                .a(uploadTask -> {
                    return cleanupUploadedFile(uploadTask);
                })
                .a(uploadTask -> {
                    // cleanupUploadedFile returns a task with a null results file when the row
                    // could not be deleted, so this check fails, the result is false and the
                    // exercise is not ended.
                    if (hasResultsFile(uploadTask)) {
                        return endExerciseIfTaskDone(patientSession.getLastTaskId(), patientSession.getVersionId());
                    } else {
                        return n.a(false);
                    }
                })

                .c(this::reportUploadProgress));
    }

    /**
     * Broadcasts the current technician file count and then passes its input flag on unchanged.
     */
    private y<Boolean> reportUploadProgress(Boolean aBoolean) {
        return resultsFileRepository.getAllTechnicianFilesCount()
                .a(count -> {
                    broadcastSyncProgress(count);
                    return u.b(aBoolean);
                });
    }

    /**
     * Inference bookkeeping runs only for files of the selected version's session whose activity
     * is one of the user's measures, and the row, files and key are deleted in every case.
     */
    private n<UploadTask> cleanupUploadedFile(UploadTask uploadTask) {

        Version version = userRepository.getSelectedStudyVersion();
        if (version != null && patientSession.getSessionId().equals(version.getSessionId())) {
            // A wave file adds a task to the regular score requests while its file kind is not
            // completed, or to the pending requests when the kind is 2.
            if (uploadTask.getResultsFile().getFileType().equals(ResultsFileType.WAVE)) {

                String activityid = uploadTask.getResultsFile().getActivityId();
                if (ExerciseHelper.containsActivityId(inferenceStore.getUserMeasures(), Integer.parseInt(activityid))) {
                    if (!ExerciseHelper.isCompleted(uploadTask.getResultsFile().getFileKind())) {
                        HashMap<String, InferenceScoreRequest> hashMap = inferenceStore.getInferenceScoreRequests();
                        queueInferenceTask(uploadTask, version, hashMap, false);
                    } else if (2 == uploadTask.getResultsFile().getFileKind()) {
                        HashMap<String, InferenceScoreRequest> pendingScoreRequests = inferenceStore.getPendingScoreRequests();
                        queueInferenceTask(uploadTask, version, pendingScoreRequests, true);
                    }
                }
            } else if (uploadTask.getResultsFile().getFileType().equals(ResultsFileType.META)) {
                String activityId = uploadTask.getResultsFile().getActivityId();
                if (ExerciseHelper.containsActivityId(inferenceStore.getUserMeasures(), Integer.parseInt(activityId))) {
                    HashMap<String, InferenceScoreRequest> hashMap = inferenceStore.getInferenceScoreRequests();


                    // Expected number of queued activities: the exercises without remote check-ins
                    // in the measure activity version.
                    int size = ExerciseHelper.countExercisesWithoutRemoteCheckIns(userRepository.getMeasureActivityVersion());

                    HashMap<String, InferenceScoreRequest> pendingScoreRequests = inferenceStore.getPendingScoreRequests();
                    // When isVersion3Or4 holds and requests are pending, voice processing opens at
                    // once. Otherwise, once both maps together hold the expected count, inference
                    // is requested if nothing is pending and voice processing opens if something
                    // is. With 3 expected, 2 regular and 1 pending open the screen, while 3
                    // regular and 0 pending request inference.
                    if (!hasPendingInference(pendingScoreRequests)) {
                        if (allInferenceTasksAdded(hashMap, pendingScoreRequests, size)) {
                            if (pendingScoreRequests.size() == 0) {
                                requestInference();
                            } else {
                                jumpToVoiceProcessing();
                            }
                        }
                    } else {
                        jumpToVoiceProcessing();
                    }
                }
            } else if (uploadTask.getResultsFile().getFileType().equals(ResultsFileType.ANSWER)) {

                String taskid = uploadTask.getResultsFile().getTaskId();
                // An answer file with an empty activity id and a task id records the URL it was
                // uploaded to under that task id.
                if (uploadTask.getResultsFile().getActivityId().equals("") && taskid != null) {
                    storeMeasureVersion(taskid, uploadTask.getUrl2());
                }
            }
        }

        // Deleting the row first means a failed deletion leaves every file and the key in place
        // for a later sync.
        return resultsFileRepository.deleteResultFile(uploadTask.getResultsFile())
                .c(deleted -> {
                    UploadTask result = uploadTask;
                    if (deleted) {
                        FileUtils.deleteFileIfExists(new File(result.getResultsFile().getFilePath()));
                        FileUtils.deleteFileIfExists(result.getFile());

                        // The key is looked up by the results file name and is deleted together
                        // with the two files.
                        KeyStoreHelper keyStoreHelper = new KeyStoreHelper(SondeApplication.getInstance().getApplicationContext(),
                                result.getResultsFile().getFileName());
                        keyStoreHelper.deleteKey();
                    } else {
                        // A null results file tells uploadResultsFile that cleanup failed.
                        result = new UploadTask(null);
                    }


                    return n.a(result);
                });
    }

    /**
     * Records the upload URL under its task id in the stored string map and creates the map on
     * first use; a repeated task id overwrites its earlier URL.
     */
    private void storeMeasureVersion(String taskid, String url) {
        m.a.a.a("!! measureVersionId==" + url);
        HashMap<String, String> taskidMap = inferenceStore.getStringMap();
        if (taskidMap == null) {
            taskidMap = new HashMap<>();
        }
        taskidMap.put(taskid, url);
        inferenceStore.saveStringMap(taskidMap);
    }

    /**
     * When ConfigHelper.isVersion3Or4 holds, the reliability score call is made, and in every
     * other case the inference call.
     */
    private void requestInference() {
        CalculateMeasureScoreUseCase cmsuc = new CalculateMeasureScoreUseCase(backendApi, inferenceStore);

        if (ConfigHelper.isVersion3Or4(inferenceStore)) {
            m.a.a.a("!! make call to ReliabilityScore api");
            cmsuc.requestReliabilityScoreApi();
        } else {
            m.a.a.a("!! make call to inference api");
            cmsuc.requestInferenceApi();
        }
    }

    /**
     * Pending requests count only under the isVersion3Or4 configuration; otherwise this is false
     * even when the map has entries.
     */
    private boolean hasPendingInference(HashMap<String, InferenceScoreRequest> pendingScoreRequests) {
        return ConfigHelper.isVersion3Or4(inferenceStore) && pendingScoreRequests.size() != 0;
    }

    /**
     * Both maps are keyed by activity id, so the sum counts activities, not tasks.
     */
    private boolean allInferenceTasksAdded(HashMap<String, InferenceScoreRequest> hashMap,
                                           HashMap<String, InferenceScoreRequest> pendingScoreRequests, int taskSize) {
        return taskSize == hashMap.size() + pendingScoreRequests.size();
    }

    /**
     * Gets or creates the request for the file's activity id, appends one task with its task id
     * and upload URL, and writes the whole map back: to the pending store when isInProgress is
     * set, otherwise to the regular store. Two wave files of activity "5" therefore end up as one
     * request with two tasks.
     */
    private void queueInferenceTask(UploadTask uploadTask, Version version,
                                    HashMap<String, InferenceScoreRequest> hashMap, boolean isInProgress) {
        ResultsFile resultsFile = uploadTask.getResultsFile();
        String activityId = resultsFile.getActivityId();
        m.a.a.a("!! activityIdKey==" + activityId);

        InferenceScoreRequest inferenceRequest = hashMap.get(activityId);
        if (inferenceRequest == null) {
            inferenceRequest = new InferenceScoreRequest();
            // A new request takes the performed activity group id from the selected version; an
            // existing request keeps the value it was created with.
            inferenceRequest.setPerformedActivityGroupId(version.getPerformedActivityGroupId());
            inferenceRequest.setActivity_id(resultsFile.getActivityId());
        }

        InferenceTaskRequest task = new InferenceTaskRequest();
        task.setTask_id(resultsFile.getTaskId());
        task.setUploaded_path(uploadTask.getUrl2());

        ArrayList<InferenceTaskRequest> list = inferenceRequest.getTaskList();
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(task);
        inferenceRequest.setTaskList(list);
        hashMap.put(activityId, inferenceRequest);
        if (isInProgress) {
            inferenceStore.saveScoreRequests(hashMap);
        } else {
            inferenceStore.saveScoreRequestsMap(hashMap);
        }
    }


    /**
     * Edits the decrypted file that transmitFile will send. Any failure while reading, parsing,
     * editing or writing is returned through n.b.
     */
    private n<UploadTask> updateMetaFile(UploadTask uploadTask) {
        File file = uploadTask.getFile();
        try {
            JSONObject object = new JSONObject(FileUtils.readFileAsString(file));
            updateMetaJson(object, uploadTask);

            FileUtils.writeStringToFile(object.toString(), file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            m.a.a.b("Fail to update meta file " + file.getName());
            return n.b(e);
        }

        return n.a(uploadTask);
    }

    /**
     * Sends the decrypted file with a PUT as application/octet-stream to the URL from
     * requestUploadUrl, with no Authorization header. Any 2xx response passes the task on.
     */
    private n<UploadTask> transmitFile(UploadTask uploadTask) {
        MediaType mediaType = MediaType.parse("application/octet-stream");
        OkHttpClient client = buildHttpClient();
        File file = uploadTask.getFile();

        String uploadPath = uploadTask.getUrl2();

        Request request = new Request.Builder()
                .url(uploadPath)
                .put(RequestBody.create(mediaType, file))
                .build();
        Response response;
        try {
            response = client.newCall(request).execute();
            response.close();

            // On a non-2xx response or an IOException the decrypted file is deleted but the stored
            // row and file stay, so the next sync finds them again; the first case returns null
            // and the second goes through n.b.
            if (response.isSuccessful()) {
                m.a.a.a("!! " + String.format(patient.getOriginalPatientId() + " : Uploaded file %s at %s", file.getName(), uploadTask.getUrl2()));
            } else {
                FileUtils.deleteFileIfExists(uploadTask.getFile());
                m.a.a.b("!! " + patient.getOriginalPatientId() + " : Failure transmitting file %s", file.getName());
                return null;
            }
            return n.a(uploadTask);

        } catch (IOException e) {
            FileUtils.deleteFileIfExists(uploadTask.getFile());
            m.a.a.a(e, "!! " + patient.getOriginalPatientId() + " : Failure transmitting file %s", file.getName());
            return n.b(e);
        }
    }

    /**
     * Creates the client once, with 60-second connect, write and read timeouts and the interceptor
     * from ApiHelper, and returns that same instance on later calls.
     */
    private OkHttpClient buildHttpClient() {
        if (httpClient == null) {
            OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
            httpClientBuilder.connectTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS);


            httpClientBuilder.addInterceptor(ApiHelper.createLoggingInterceptor());
            httpClient = httpClientBuilder.build();
        }
        return httpClient;
    }

    /**
     * Saves an Inference with call status 3 and then sends the intent with sendBroadcastSync, so
     * registered receivers run before this method returns.
     */
    private void jumpToVoiceProcessing() {
        m.a.a.a("!! jumpToVoiceProcessingScreen: Without inference");
        Inference inference = new Inference();
        inference.setInferenceCallStatus(3);
        inferenceStore.saveInference(inference);

        Intent intent = VoiceProcessingActivity.createInferenceStartIntent(false);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(SondeApplication.getInstance()).sendBroadcastSync(intent);
    }

    private n<Boolean> updatePatientSession(PatientSession session) {
        return patientSessionRepository.updatePatientSession(session)
                .e();
    }

    /**
     * The in-memory state changes before the write, so later steps in this run see the new state
     * even if the save fails.
     */
    private n<Boolean> advanceSyncState(DataSyncState state) {

        patientSession.setCompletedState(state);
        return updatePatientSession(patientSession);
    }

    /**
     * Replaces the patient field with the row for the session's pid; every other step in sync()
     * depends on it being set.
     */
    private n<Boolean> loadPatient() {
        return patientRepository.getPatientByPid(patientSession.getPid(), true)
                .c(patient -> {
                    this.patient = patient;

                    return n.a(true);
                });
    }

    private boolean hasResultsFile(UploadTask uploadTask) {
        return uploadTask.getResultsFile() != null;
    }

    /**
     * Each conflict row holds the patient's pid and the value chosen by the caller.
     */
    private u<Boolean> insertSyncConflict(int syncConflictTimings) {
        return patientSyncConflictRepository.insertPatientSyncConflict(new PatientSyncConflict(
                patient.getPid(), syncConflictTimings));
    }

    /**
     * Public entry that resumes from the stored stage. An UnknownHostException is returned through
     * n.b, and every other error becomes false.
     */
    public n<Boolean> sync() {
        return syncByCompletedState()
                .e(e -> {
                    if (e instanceof UnknownHostException) {
                        return n.b(e);
                    }

                    return n.a(false);
                });
    }

    /**
     * Takes the patient from the caller instead of loading it, and runs no registration or consent
     * step: UPLOAD_FILES goes to ending the exercise, and every other state, including any not
     * listed, goes to the file uploads.
     */
    public n<Boolean> syncPatient(Patient patient) {
        this.patient = patient;

        switch (patientSession.getCompletedState()) {
            case INITIAL:
            case REGISTER_COGNITO:
            case REGISTER_BACKEND:
            case UPLOAD_CONSENT:
            case START_EXERCISE_CALL:
                return uploadAllFilesAndFinish();
            case UPLOAD_FILES:
                return endExerciseForVersion();
        }
        return uploadAllFilesAndFinish();
    }

    /**
     * Carries one results file through the upload chain together with its upload URL and decrypted
     * file; a null results file marks a failed cleanup.
     */
    class UploadTask {
        private String url;
        private ResultsFile resultsFile;
        private File file;

        UploadTask(ResultsFile resultsFile) {
            this.resultsFile = resultsFile;
        }

        ResultsFile getResultsFile() {
            return resultsFile;
        }

        void setFile(File file) {
            this.file = file;
        }

        void setUrl(String url) {
            this.url = url;
        }

        File getFile() {
            return file;
        }

        String getUrl2() {
            return url;
        }
    }

}
