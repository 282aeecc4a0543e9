/*
 * Drives the data sync from stored rows to the backend and checks the outcome through the
 * backend's own API. Each test signs a technician in and stores one patient with a session at
 * INITIAL. The first test adds a consent image and a recorded task, then starts
 * DataSyncForegroundService and waits until no session is stored. The second runs the WorkManager
 * job twice around a sync conflict. Database calls go through TechnicianJobs.offMain, and every
 * wait polls with AppHost.idle and short sleeps up to a fixed limit.
 */
package io.intrepid.sonde.exportdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.work.ExistingWorkPolicy;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.audio.AudioRecorder;
import io.intrepid.sonde.audio.AudioRecorderImpl;
import io.intrepid.sonde.audio.Voice;
import io.intrepid.sonde.data.mapper.PatientSessionMapper;
import io.intrepid.sonde.domain.model.Patient;
import io.intrepid.sonde.domain.model.ResultsFile;
import io.intrepid.sonde.e.FileEncryptor;
import io.intrepid.sonde.e.StringCipher;
import io.intrepid.sonde.domain.model.PatientSession;
import io.intrepid.sonde.models.FreeSpeechResultsMetadata;
import io.intrepid.sonde.models.ResultsFileState;
import io.intrepid.sonde.models.ResultsFileType;
import io.intrepid.sonde.models.UserMode;
import io.intrepid.sonde.repository.PatientRepositoryImpl;
import io.intrepid.sonde.repository.PatientSessionRepositoryImpl;
import io.intrepid.sonde.repository.ResultsFileRepositoryImpl;
import io.intrepid.sonde.models.SiteParticipantForIdentifierResponse;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.screens.technician.TechnicianJobs;
import io.intrepid.sonde.services.TestResultsEncryptionService;
import io.intrepid.sonde.util.FileUtils;

import retrofit2.Response;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;

/**
 * The foreground service walks a technician's stored patient session through its sync steps:
 * Cognito sign-up, site participant registration, the consent upload to the biobank, the exercise
 * start and the recording's files; then the emptied session and patient are removed. The WorkManager
 * job does the same pass and resumes a session where an earlier pass stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundSyncJobTest {

    @After
    public void tearDown() {
        // Clears the shadowed AudioRecord's source so a recording set up in one test does not feed
        // the next.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void storedPatientConsentAndRecordingAreUploadedByTheForegroundService() throws Exception {
        PatientSession session = storeSession("S-200", "pat200@acme.example", "M", "1970", "1");
        SondeApplication app = SondeApplication.getInstance();
        storeSignature(session.getPid());
        // After these steps three files wait for upload, as storeRecording asserts; the service
        // pass must bring that count to zero.
        storeRecording(session, "S-200");

        // startCommand(0, 1) delivers one start with no flags and start id 1.
        ServiceController<DataSyncForegroundService> service = Robolectric.buildService(DataSyncForegroundService.class).create().startCommand(0, 1);
        // Polls for up to 30 s until no session is stored; the loop can also end on the timeout,
        // which the assert below then reports.
        long end = System.currentTimeMillis() + 30000;
        while (!storedSessions().isEmpty() && System.currentTimeMillis() < end) {
            AppHost.idle();
            Thread.sleep(50);
        }
        assertTrue(storedSessions().isEmpty());
        assertEquals(0, filesLeft());
        // The backend is queried by site 100 and the SHA-256 hex of the identifier, so the sync
        // must have registered the participant under that hash, with the patient id and a sign-up
        // user id.
        Response<SiteParticipantForIdentifierResponse> found = SondeRetrofitClient.getApi(app)
                .getSiteParticipantByIdentifier(100L, FileEncryptor.sha256Hex("pat200@acme.example")).blockingGet();
        assertEquals(200, found.code());
        assertEquals("S-200", found.body().getSiteSpecificId());
        assertNotNull(found.body().getCognitoUserId());
        // Consent is looked up with the same values as the site id, versionId and patient id set
        // in storeSession.
        assertTrue(SondeRetrofitClient.getApi(app).isConsentReceived("100", "11", "S-200").blockingGet().isReceived());
        service.destroy();
        assertEquals(0, (int) TechnicianJobs.offMain(() -> app.getDatabase().patientSyncConflictDao().getAllSyncConflictsCount()));
    }

    @Test
    public void backgroundJobStopsAtADeactivatedTokenAndResumesThereOnceResolved() throws Exception {
        PatientSession session = storeSession("S-204", "pat204@acme.example", "F", "1980", "3");
        SondeApplication app = SondeApplication.getInstance();

        // With token id "3" the job ends FAILED, stores one conflict and leaves the session at
        // REGISTER_COGNITO; the patient already holds a sign-up user id, so sign-up itself went
        // through.
        assertEquals(WorkInfo.State.FAILED, runBackgroundJob());
        assertEquals(1, TechnicianJobs.offMain(() -> app.getDatabase().patientSyncConflictDao().getAllSyncConflictsCount()).intValue());
        assertEquals(DataSyncState.REGISTER_COGNITO, storedSessions().get(0).getCompletedState());
        Patient patient = TechnicianJobs.offMain(() -> new PatientRepositoryImpl(app.getDatabase().patientDao())
                .getPatientByPid(session.getPid(), false).blockingGet());
        assertNotNull(patient.getCognitoUserId());

        // The technician gives the patient a valid token and the conflict is dropped.
        TechnicianJobs.offMain(() -> {
            new PatientRepositoryImpl(app.getDatabase().patientDao()).updatePatient("1", session.getPid()).blockingGet();
            app.getDatabase().patientSyncConflictDao().deletePatientSyncConflict(session.getPid());
            return null;
        });
        // Once the conflict is gone, the rerun succeeds and clears the session; the backend
        // participant holds the sign-up user id saved in the first run, so the second pass reused
        // it.
        assertEquals(WorkInfo.State.SUCCEEDED, runBackgroundJob());
        assertTrue(storedSessions().isEmpty());
        Response<SiteParticipantForIdentifierResponse> found = SondeRetrofitClient.getApi(app)
                .getSiteParticipantByIdentifier(100L, FileEncryptor.sha256Hex("pat204@acme.example")).blockingGet();
        assertEquals(200, found.code());
        assertEquals(patient.getCognitoUserId(), found.body().getCognitoUserId());
    }

    /** Queues the background sync as the app does and waits for the WorkManager job to end. */
    private static WorkInfo.State runBackgroundJob() throws Exception {
        // KEEP leaves an unfinished job of the same unique name in place; a finished one, such as
        // the FAILED run in the second test, is replaced, so each call runs a new pass.
        DataSyncScheduler.enqueueSync(ExistingWorkPolicy.KEEP);
        WorkManager workManager = WorkManager.getInstance(SondeApplication.getInstance());
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            AppHost.idle();
            // Checks the unique work every 50 ms for up to 30 s and returns its first request's
            // state once finished: SUCCEEDED, FAILED or CANCELLED.
            List<WorkInfo> jobs = workManager.getWorkInfosForUniqueWork(DataSyncScheduler.SYNC_WORK_NAME).get();
            if (!jobs.isEmpty() && jobs.get(0).getState().isFinished()) {
                return jobs.get(0).getState();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the background sync did not end");
    }

    /** A signed-in technician with one stored patient whose session waits at its first sync step. */
    private static PatientSession storeSession(String subjectId, String identifier, String gender,
                                               String yearOfBirth, String tokenId) throws Exception {
        TechnicianJobs.signIn();
        SondeApplication app = SondeApplication.getInstance();
        PatientRepositoryImpl patients = new PatientRepositoryImpl(app.getDatabase().patientDao());
        Patient patient = new Patient();
        patient.setPatientId(subjectId);
        patient.setIdentifier(identifier);
        patient.setName("Pat " + subjectId);
        patient.setGender(gender);
        patient.setYearOfBirth(yearOfBirth);
        patient.setLanguages(new String[]{"ENGLISH"});
        // Site 100 and study VOICE-1 match the consent file, the recording metadata and the
        // backend lookups.
        patient.setSiteId(100L);
        patient.setStudyId("VOICE-1");
        // The first test passes "1"; the second passes "3" and later switches the patient to "1"
        // to clear its conflict.
        patient.setTokenId(tokenId);
        long pid = TechnicianJobs.offMain(() -> patients.insertPatient(patient).blockingGet());
        PatientSession session = new PatientSession("session-" + subjectId);
        session.setPid(pid);
        // The role "technician" is the one storedSessions filters on.
        session.setUserRole("technician");
        // versionId 11 is passed to the consent check; firstTaskId 141 matches the recording
        // metadata's task id.
        session.setVersionId("11");
        session.setFirstTaskId("141");
        session.setCompletedState(DataSyncState.INITIAL);
        TechnicianJobs.offMain(() -> sessions().insertPatientSession(session).blockingGet());
        return session;
    }

    /**
     * Builds a new repository over the current application's API and database on each call.
     */
    private static PatientSessionRepositoryImpl sessions() {
        SondeApplication app = SondeApplication.getInstance();
        return new PatientSessionRepositoryImpl(SondeRetrofitClient.getApi(app),
                app.getDatabase().patientExerciseDao(), new PatientSessionMapper());
    }

    private static List<PatientSession> storedSessions() throws Exception {
        return TechnicianJobs.offMain(() -> sessions().getAllPatientSession("technician").blockingGet());
    }

    private static int filesLeft() throws Exception {
        return TechnicianJobs.offMain(PatientSessionSync::countFilesLeft);
    }

    /** A drawn signature kept as the patient's consent file, as the signature screen keeps it. */
    private static void storeSignature(long pid) throws Exception {
        SondeApplication app = SondeApplication.getInstance();
        // A blank white 200 by 80 bitmap; only the saved file and its row take part in the sync.
        Bitmap signature = Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888);
        signature.eraseColor(Color.WHITE);
        String path = FileUtils.saveSignatureBitmap(app, signature);
        ResultsFile consent = new ResultsFile();
        consent.setSiteId(100L);
        consent.setStudyId("VOICE-1");
        consent.setPid(pid);
        consent.setFileName(new File(path).getName());
        // Stored as an unencrypted consent file with the session's site, study and pid, so the
        // sync uploads it for that patient.
        consent.setFileType(ResultsFileType.CONSENT);
        consent.setFileState(ResultsFileState.UNENCRYPTED);
        consent.setFilePath(path);
        consent.setUserRole("technician");
        TechnicianJobs.offMain(() -> new ResultsFileRepositoryImpl(app.getDatabase().resultsFileDao()).insertResultFile(consent).blockingGet());
    }

    /** A spoken free-speech task of the session, handed to the encryption service as the exercise screens hand it. */
    private static void storeRecording(PatientSession session, String subjectId) throws Exception {
        SondeApplication app = SondeApplication.getInstance();
        Voice.speaking().install();
        String path = io.intrepid.sonde.models.ResultsFile.newFilename(UserMode.RESEARCH.toString(), app, ResultsFileType.WAVE, ResultsFileState.UNENCRYPTED);
        // A one-element array so the callback, which may run on another thread, can hand the saved
        // file name back here.
        String[] saved = new String[1];
        AudioRecorderImpl recorder = new AudioRecorderImpl(UserMode.RESEARCH);
        recorder.startRecording(path, new AudioRecorder.RecordingConfig(1, 44100, 16, 2, 4096), new AudioRecorder.RecordingCallback() {
            @Override
            public void onRecordingSaved(String filename) {
                saved[0] = filename;
            }

            @Override
            public void onError(Throwable error) {
            }
        });
        // Records for about one second before cancelling, then waits up to 100 times 50 ms, 5 s,
        // for onRecordingSaved.
        Thread.sleep(1000);
        recorder.cancelRecording();
        for (int i = 0; i < 100 && saved[0] == null; i++) {
            Thread.sleep(50);
        }
        FreeSpeechResultsMetadata metadata = new FreeSpeechResultsMetadata();
        // The session id as exercise id and task 141, the session's first task, tie the recording
        // to the stored session.
        metadata.setExerciseId(session.getSessionId());
        metadata.setActivityId(14);
        metadata.setTaskId(141);
        metadata.setStudyId("VOICE-1");
        metadata.setSiteId("100");
        metadata.setSiteSpecificId(subjectId);
        // Date of birth and domain are set as StringCipher ciphertext, not plain text.
        metadata.setDateOfBirth(StringCipher.getInstance().encrypt("1970"));
        metadata.setDomain(StringCipher.getInstance().encrypt("acme.example"));
        Intent intent = TestResultsEncryptionService.createIntent(app, metadata, path, UserMode.RESEARCH.toString(), true);
        Robolectric.buildIntentService(TestResultsEncryptionService.class, intent).create().startCommand(0, 1);
        // The service queues the background job once the files are stored; a force sync cancels it
        // before the foreground pass.
        List<WorkInfo> jobs = null;
        // The service queues the job once its files are stored, so cancelSync repeats every pass
        // until the unique work shows a finished state, for at most 400 passes of at least 25 ms.
        for (int i = 0; i < 400 && (jobs == null || jobs.isEmpty() || !jobs.get(0).getState().isFinished()); i++) {
            AppHost.idle();
            DataSyncScheduler.cancelSync();
            jobs = WorkManager.getInstance(app).getWorkInfosForUniqueWork(DataSyncScheduler.SYNC_WORK_NAME).get();
            Thread.sleep(25);
        }
        // CANCELLED shows the queued job was stopped before the foreground pass, with all three
        // files still waiting.
        assertEquals(WorkInfo.State.CANCELLED, jobs.get(0).getState());
        assertEquals(3, filesLeft());
    }
}
