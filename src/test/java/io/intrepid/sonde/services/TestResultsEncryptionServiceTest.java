/*
 * Drives TestResultsEncryptionService under Robolectric. A user row is written to the user table,
 * and a real WAVE file is recorded through AudioRecorderImpl with a speaking Voice installed. The
 * service's onHandleIntent then runs on a worker thread with that path and the metadata. The test
 * polls the results-file table for the session until both rows exist and, in score mode, until a
 * service start is queued, then idles the main looper a few more times. The database singleton is
 * closed and cleared before and after each test, so rows from one test never reach the next.
 */
package io.intrepid.sonde.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.work.WorkManager;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.audio.AudioRecorder;
import io.intrepid.sonde.audio.AudioRecorderImpl;
import io.intrepid.sonde.audio.Voice;
import io.intrepid.sonde.data.db.SondeDatabase;
import io.intrepid.sonde.data.db.entity.ResultsFileEntity;
import io.intrepid.sonde.data.db.entity.UserEntity;
import io.intrepid.sonde.e.FileEncryptor;
import io.intrepid.sonde.models.FreeSpeechResultsMetadata;
import io.intrepid.sonde.models.ResultsFile;
import io.intrepid.sonde.models.ResultsFileState;
import io.intrepid.sonde.models.ResultsFileType;
import io.intrepid.sonde.models.UserMode;

import io.intrepid.sonde.screens.technician.TechnicianJobs;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * A finished recording goes through TestResultsEncryptionService as ExercisePresenter2 hands
 * it over: the recording and its metadata are stored encrypted with their result-file rows, the
 * plain files are gone, and the upload starts (score mode) or the sync is queued (other modes).
 */
@RunWith(RobolectricTestRunner.class)
public class TestResultsEncryptionServiceTest {

    /**
     * Set in setUp once the backend has started; every helper reaches the database and the
     * shadowed started services through it.
     */
    private SondeApplication app;

    @Before
    public void setUp() throws Exception {
        // Runs before anything touches the database, so no handle from an earlier test is still
        // held when this one starts.
        resetDatabase();
        AppHost.startBackend();
        app = SondeApplication.getInstance();
    }

    @After
    public void tearDown() throws Exception {
        // Clears ShadowAudioRecord's input so a later test's recorder does not read the source
        // installed here.
        ShadowAudioRecord.clearSource();
        resetDatabase();
    }

    // The database singleton outlives a test: close it so each test opens its own file.
    private static void resetDatabase() throws Exception {
        // INSTANCE is private to SondeDatabase, so it is reached by reflection and made accessible
        // before get and set.
        Field instance = SondeDatabase.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        SondeDatabase db = (SondeDatabase) instance.get(null);
        if (db != null) {
            db.close();
        }
        // Nulling the static field after closing means a closed database is not handed out again.
        instance.set(null, null);
    }

    @Test
    public void scoreRecordingIsStoredEncryptedAndUploadStarts() throws Exception {
        // Inserts user 7 in SCORE mode; the later check that the WAVE row's pId is 7 depends on
        // this id.
        signedIn(UserMode.SCORE);
        String wavPath = record();
        // The plain bytes are read before encryption because the service deletes this file; the
        // decrypted copy is compared against them.
        byte[] recording = FileEncryptor.readBytes(new File(wavPath));

        List<ResultsFileEntity> rows = encrypt(wavPath, UserMode.SCORE);

        // Expects one WAVE row and one META row for session-1, fetched by type because their order
        // is not assumed.
        assertEquals(2, rows.size());
        ResultsFileEntity wav = row(rows, ResultsFileType.WAVE);
        ResultsFileEntity meta = row(rows, ResultsFileType.META);
        // Activity 14 and task 141 are set as ints in encrypt() and come back as strings on the
        // row.
        assertEquals(Long.valueOf(7), wav.getPId());
        assertEquals("14", wav.getActivityId());
        assertEquals("141", wav.getTaskId());
        assertEquals(ResultsFileState.ENCRYPTED.getExtension(), wav.getFileState());
        // The unencrypted recording must be removed once its encrypted copy is stored.
        assertFalse(new File(wavPath).exists());
        assertArrayEquals(recording, FileEncryptor.readBytes(FileEncryptor.decryptFile(app, new File(wav.getFilePath()))));
        String json = new String(FileEncryptor.readBytes(FileEncryptor.decryptFile(app, new File(meta.getFilePath()))), StandardCharsets.UTF_8);
        // The decrypted metadata JSON must contain the record name ResultsFile derives from the
        // original path; the JSON itself is the failure message.
        assertTrue(json, json.contains(new ResultsFile(new File(wavPath)).getRecordName()));

        // getNextStartedService takes the queued start off the shadow's list;
        // peekNextStartedService in encrypt() left it there for this check.
        Intent upload = shadowOf(app).getNextStartedService();
        assertNotNull(upload);
        assertEquals(TestResultsExportService.class.getName(), upload.getComponent().getClassName());
    }

    @Test
    public void researchRecordingQueuesTheSyncInsteadOfUploading() throws Exception {
        signedIn(UserMode.RESEARCH);

        assertEquals(2, encrypt(record(), UserMode.RESEARCH).size());

        // Outside score mode no service is started; instead, unique work named
        // patient_session_sync must be enqueued in WorkManager.
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(WorkManager.getInstance(app).getWorkInfosForUniqueWork("patient_session_sync").get().isEmpty());
    }

    /**
     * Writes the signed-in user straight into the user table, on a worker thread like the rest of
     * the database work here.
     */
    private void signedIn(UserMode mode) throws Exception {
        UserEntity user = new UserEntity();
        user.setUserId(7);
        user.setCognitoUserId("user-7");
        user.setRole("participant");
        user.setUserMode(mode.toString());
        TechnicianJobs.offMain(() -> {
            app.getDatabase().userDao().insertUser(user);
            return null;
        });
    }

    /** A voice recorded as the recording screens record it, under the name they give it. */
    private String record() throws Exception {
        // Installs the speaking voice as audio input before the recorder starts reading.
        Voice.speaking().install();
        // Named as a SCORE-mode unencrypted WAVE file, whatever mode the caller later encrypts
        // under.
        String path = ResultsFile.newFilename(UserMode.SCORE.toString(), app, ResultsFileType.WAVE, ResultsFileState.UNENCRYPTED);
        String[] saved = new String[1];
        AudioRecorderImpl recorder = new AudioRecorderImpl(UserMode.SCORE);
        recorder.startRecording(path, new AudioRecorder.RecordingConfig(1, 44100, 16, 2, 4096), new AudioRecorder.RecordingCallback() {
            @Override
            public void onRecordingSaved(String filename) {
                saved[0] = filename;
            }

            @Override
            public void onError(Throwable error) {
            }
        });
        // Records for about a second of wall time; cancelRecording must still save the file, since
        // the callback's path is asserted.
        Thread.sleep(1000);
        recorder.cancelRecording();
        // The save callback arrives on another thread, so this waits up to 100 × 50 ms = 5 s; the
        // one-element array lets the anonymous callback write the result.
        for (int i = 0; i < 100 && saved[0] == null; i++) {
            Thread.sleep(50);
        }
        assertEquals(path, saved[0]);
        return path;
    }

    /**
     * Builds the intent the way the exercise screen does and creates the service through
     * Robolectric, but calls onHandleIntent directly on a worker thread.
     */
    private List<ResultsFileEntity> encrypt(String wavPath, UserMode mode) throws Exception {
        FreeSpeechResultsMetadata metadata = new FreeSpeechResultsMetadata();
        // session-1 is the id the rows are later looked up by in getAllFilesBySessionId.
        metadata.setExerciseId("session-1");
        metadata.setActivityId(14);
        metadata.setTaskId(141);
        metadata.setStudyId("VOICE-1");
        Intent intent = TestResultsEncryptionService.createIntent(app, metadata, wavPath, mode.toString(), false);
        TestResultsEncryptionService service = Robolectric.buildIntentService(TestResultsEncryptionService.class, intent).create().get();

        TechnicianJobs.offMain(() -> {
            service.onHandleIntent(intent);
            return null;
        });

        List<ResultsFileEntity> rows = null;
        // Polls up to 200 rounds, 25 ms apart, idling the main looper each time. It stops once
        // both rows exist and, in SCORE mode, once a service start is queued.
        for (int i = 0; i < 200; i++) {
            AppHost.idle();
            rows = TechnicianJobs.offMain(() -> app.getDatabase().resultsFileDao().getAllFilesBySessionId("session-1"));
            if (rows.size() == 2 && (mode != UserMode.SCORE || shadowOf(app).peekNextStartedService() != null)) {
                break;
            }
            Thread.sleep(25);
        }
        // The upload or queueing runs on the main thread once both files are stored.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(25);
            AppHost.idle();
        }
        // These are the rows from the last poll, which can be fewer than two if polling ran out;
        // the callers' size checks then fail.
        return rows;
    }

    /**
     * Returns the first row whose fileType equals the type's extension, or fails with the row
     * count if none matches.
     */
    private static ResultsFileEntity row(List<ResultsFileEntity> rows, ResultsFileType type) {
        for (ResultsFileEntity row : rows) {
            if (type.getExtension().equals(row.getFileType())) {
                return row;
            }
        }
        throw new AssertionError("no " + type + " row in " + rows.size());
    }
}
