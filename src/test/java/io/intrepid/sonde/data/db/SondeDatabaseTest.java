/*
 * Exercises the app's Room database through its shared SondeDatabase instance under Robolectric.
 * It checks that the database opens at version 4 under the file name sonde-db, that a patient
 * keeps its first sync conflict and loses it with the patient, and that a hand-built version 1
 * file migrates to version 4 without losing rows. Every DAO call goes to one worker thread and
 * blocks the test until it returns, so the steps of a test run strictly in order. setUp and
 * tearDown both clear the static instance, so each test's getInstance builds and opens the
 * database anew.
 */
package io.intrepid.sonde.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import io.intrepid.sonde.data.db.entity.PatientEntity;
import io.intrepid.sonde.data.db.entity.PatientSyncConflictEntity;
import io.intrepid.sonde.data.db.entity.ResultsFileEntity;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // SondeApplication is not in the build yet
public class SondeDatabaseTest {

    /**
     * Conflict type codes passed through PatientSyncConflictEntity and the type filters; the two
     * duplicate codes are queried together, OVERRIDDEN on its own.
     */
    private static final int DUPLICATE_LOCAL = 101;
    private static final int DUPLICATE_REMOTE = 102;
    private static final int OVERRIDDEN = 103;

    private Context context;
    // Room refuses queries on the main thread, which is the test's thread under Robolectric.
    private ExecutorService worker;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Created for each test because tearDown stops the previous executor with shutdownNow,
        // after which it takes no more tasks.
        worker = Executors.newSingleThreadExecutor();
        // Drops any instance left behind earlier, so this test's first getInstance builds the
        // database with this test's context.
        resetInstance();
    }

    @After
    public void tearDown() throws Exception {
        // Closed before the executor stops, so the database file is released before the next test
        // touches it.
        resetInstance();
        worker.shutdownNow();
    }

    @Test
    public void opensAsSondeDbAtVersionFour() throws Exception {
        SondeDatabase db = SondeDatabase.getInstance(context);

        assertEquals("sonde-db", db.getOpenHelper().getDatabaseName());
        // The name comes from the open helper without opening anything; getWritableDatabase opens
        // the file and lets Room create or migrate the schema, so it runs on the worker, and the
        // file exists only after it.
        assertEquals(4, (int) onWorker(() -> db.getOpenHelper().getWritableDatabase().getVersion()));
        assertTrue(context.getDatabasePath("sonde-db").exists());
    }

    @Test
    public void aPatientKeepsItsFirstConflictAndLosesItWithThePatient() throws Exception {
        SondeDatabase db = SondeDatabase.getInstance(context);
        // insertPatient returns the generated row id, which every later call uses as pid.
        long pid = onWorker(() -> db.patientDao().insertPatient(patient("P-1", 7)));

        // Two conflicts for the same pid: the asserts below show the first (DUPLICATE_LOCAL) stays
        // and the second (OVERRIDDEN) adds no row and replaces nothing.
        onWorker(() -> db.patientSyncConflictDao().insertPatientSyncConflict(
                new PatientSyncConflictEntity(pid, DUPLICATE_LOCAL)));
        onWorker(() -> db.patientSyncConflictDao().insertPatientSyncConflict(
                new PatientSyncConflictEntity(pid, OVERRIDDEN)));

        List<PatientSyncConflictEntity> duplicates = onWorker(() ->
                db.patientSyncConflictDao().getSyncConflictsByTypes(DUPLICATE_LOCAL, DUPLICATE_REMOTE));
        assertEquals(1, duplicates.size());
        assertEquals(pid, (long) duplicates.get(0).getPid());
        assertEquals(0, onWorker(() -> db.patientSyncConflictDao().getSyncConflictsByType(OVERRIDDEN)).size());

        // updateConflictType changes the stored row's type by pid instead of adding a row, so the
        // OVERRIDDEN query now finds exactly one.
        runOnWorker(() -> db.patientSyncConflictDao().updateConflictType(pid, OVERRIDDEN));
        assertEquals(1, onWorker(() -> db.patientSyncConflictDao().getSyncConflictsByType(OVERRIDDEN)).size());

        PatientEntity stored = onWorker(() -> db.patientDao().getPatientByPid(pid));
        // getPid takes the site id as a string, and "7" finds the patient stored with site id 7.
        assertEquals(Long.valueOf(pid), onWorker(() -> db.patientDao().getPid("P-1", "7")));
        // Deleting the patient takes its conflict row with it: the conflict count drops to 0 and
        // the lookup by pid returns null.
        runOnWorker(() -> db.patientDao().deletePatient(stored));
        assertEquals(0, (int) onWorker(() -> db.patientSyncConflictDao().getAllSyncConflictsCount()));
        assertNull(onWorker(() -> db.patientDao().getPatientByPid(pid)));
    }

    @Test
    public void aVersionOneFileIsMigratedToFourKeepingItsRows() throws Exception {
        // Builds the version 1 schema by hand at the path Room opens, before getInstance, so Room
        // finds an existing file instead of creating one; these tables and indices are what Room's
        // migrations start from.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("sonde-db"), null);
        old.execSQL("CREATE TABLE `users` (`userId` INTEGER NOT NULL, `name` TEXT, `gender` TEXT, `yearOfBirth` TEXT, `studyId` TEXT, `languages` TEXT, `role` TEXT, `profilePictureBucketName` TEXT, `profilePicturePath` TEXT, `cognitoUserId` TEXT, `authToken` TEXT, `tokenDetails` TEXT, `userMode` TEXT, `userIdentifier` TEXT, PRIMARY KEY(`userId`))");
        old.execSQL("CREATE TABLE `sites` (`siteId` INTEGER, `siteName` TEXT, PRIMARY KEY(`siteId`))");
        old.execSQL("CREATE TABLE `studies` (`studyId` TEXT NOT NULL, `backendStudyId` INTEGER, `studyName` TEXT, `studyVersionId` TEXT, `version` TEXT, PRIMARY KEY(`studyId`))");
        old.execSQL("CREATE TABLE `site_study_join` (`siteId` INTEGER NOT NULL, `studyId` TEXT NOT NULL, PRIMARY KEY(`siteId`, `studyId`), FOREIGN KEY(`siteId`) REFERENCES `sites`(`siteId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`studyId`) REFERENCES `studies`(`studyId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        old.execSQL("CREATE INDEX `index_site_study_join_siteId` ON `site_study_join` (`siteId`)");
        old.execSQL("CREATE INDEX `index_site_study_join_studyId` ON `site_study_join` (`studyId`)");
        old.execSQL("CREATE TABLE `patients` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `patientId` TEXT NOT NULL, `siteId` INTEGER NOT NULL, `originalPatientId` TEXT, `identifier` TEXT, `name` TEXT, `gender` TEXT, `yearOfBirth` TEXT, `languages` TEXT, `cognitoUserId` TEXT, `studyId` TEXT, `participationId` TEXT, `tokenId` TEXT)");
        old.execSQL("CREATE UNIQUE INDEX `index_patients_patientId_siteId` ON `patients` (`patientId`, `siteId`)");
        old.execSQL("CREATE TABLE `result_files` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `pId` INTEGER, `siteId` INTEGER, `sessionId` TEXT, `fileName` TEXT, `filePath` TEXT, `fileType` TEXT, `fileState` TEXT, `studyId` TEXT, `activityId` TEXT, `taskId` TEXT, `userRole` TEXT, `ownerId` INTEGER NOT NULL)");
        old.execSQL("CREATE TABLE `patient_session` (`sessionId` TEXT NOT NULL, `pId` INTEGER, `exerciseId` TEXT, `firstTaskId` TEXT, `lastTaskId` TEXT, `versionId` TEXT, `completedState` INTEGER NOT NULL, `userRole` TEXT, `ownerId` INTEGER NOT NULL, PRIMARY KEY(`sessionId`))");
        old.execSQL("CREATE TABLE `questionnaire` (`questionnaireId` TEXT NOT NULL, `title` TEXT, `allQuestionnaireQuestionsJson` TEXT, PRIMARY KEY(`questionnaireId`))");
        // The table is empty, so AUTOINCREMENT gives this patient id 1, which is why the result
        // file below points at pId 1.
        old.execSQL("INSERT INTO `patients` (`patientId`, `siteId`, `name`) VALUES (?, ?, ?)", new Object[] {"P-9", 3, "Ana"});
        old.execSQL("INSERT INTO `result_files` (`pId`, `siteId`, `sessionId`, `fileType`, `studyId`, `ownerId`) VALUES (?, ?, ?, ?, ?, ?)",
                new Object[] {1, 3, "S-1", "wav", "ST-1", 5});
        // user_version 1 is what makes Room run its migrations up to 4; closing releases the file
        // before Room opens it.
        old.setVersion(1);
        old.close();

        SondeDatabase db = SondeDatabase.getInstance(context);

        assertEquals(4, (int) onWorker(() -> db.getOpenHelper().getWritableDatabase().getVersion()));
        long pid = onWorker(() -> db.patientDao().getPid("P-9", "3"));
        PatientEntity patient = onWorker(() -> db.patientDao().getPatientByPid(pid));
        assertEquals("Ana", patient.getName());
        // onBoardedAt is not in the version 1 table, so the migrated row reads it as null.
        assertNull(patient.getOnBoardedAt());
        ResultsFileEntity file = onWorker(() -> db.resultsFileDao().getFile(pid, 3, "ST-1", "wav"));
        assertNotNull(file);
        // fileKind is not in the version 1 file table either; the migrated row reads 0.
        assertEquals(0, file.getFileKind());
        assertEquals(1, onWorker(() -> db.resultsFileDao().getTotalFilesCountBySession("S-1")).intValue());
        // The conflict table is not part of the version 1 file, so a working insert and a count of
        // 1 show the migration created it.
        onWorker(() -> db.patientSyncConflictDao().insertPatientSyncConflict(
                new PatientSyncConflictEntity(pid, DUPLICATE_REMOTE)));
        assertEquals(1, (int) onWorker(() -> db.patientSyncConflictDao().getAllSyncConflictsCount()));
    }

    private PatientEntity patient(String patientId, long siteId) {
        PatientEntity patient = new PatientEntity();
        patient.setPatientId(patientId);
        patient.setSiteId(siteId);
        patient.setName("Ana");
        patient.setLanguages(new String[] {"en"});
        return patient;
    }

    /**
     * Runs a DAO call on the worker and blocks for its result; an exception on the worker comes
     * back from get wrapped in an ExecutionException and fails the test.
     */
    private <T> T onWorker(Callable<T> work) throws Exception {
        return worker.submit(work).get();
    }

    /**
     * Same blocking hand-off for calls with no result; get returns null but still waits for the
     * call to finish.
     */
    private void runOnWorker(Runnable work) throws Exception {
        worker.submit(work).get();
    }

    // The shared instance outlives a test: close it and let the next test open its own file.
    private static void resetInstance() throws Exception {
        // getDeclaredField throws NoSuchFieldException if INSTANCE is renamed, failing setUp and
        // tearDown.
        Field instance = SondeDatabase.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        // A static field, so get and set take null as the target object.
        SondeDatabase db = (SondeDatabase) instance.get(null);
        if (db != null) {
            db.close();
        }
        instance.set(null, null);
    }
}
