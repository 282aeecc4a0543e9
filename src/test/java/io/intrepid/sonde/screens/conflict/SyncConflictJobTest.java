/*
 * Seeds the local database with patients that each carry a stored sync conflict, then walks the
 * technician's conflict screens: the list of conflict kinds, the subject list for one kind, and
 * the token picker dialog. setUp signs the technician in and builds the patient and conflict
 * repositories on the app's database, and storePatient writes through them off the main thread.
 * After a token is picked, the test polls the conflict repository until type 104 is gone. It then
 * checks the patient's new token and how many conflicts remain.
 */
package io.intrepid.sonde.screens.conflict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.data.mapper.PatientSyncConflictMapper;
import io.intrepid.sonde.domain.model.Patient;
import io.intrepid.sonde.domain.model.PatientSyncConflict;
import io.intrepid.sonde.repository.PatientRepositoryImpl;
import io.intrepid.sonde.repository.PatientSyncConflictRepositoryImpl;
import io.intrepid.sonde.screens.technician.TechnicianJobs;
import io.sonde.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The technician resolves the sync conflicts the last upload stored. */
@RunWith(RobolectricTestRunner.class)
public class SyncConflictJobTest {

    /**
     * Both repositories are built in setUp on the same database the screens read, so rows inserted
     * here are what the screens list.
     */
    private PatientRepositoryImpl patients;
    private PatientSyncConflictRepositoryImpl conflicts;

    @Before
    public void setUp() throws Exception {
        TechnicianJobs.signIn();
        SondeApplication app = SondeApplication.getInstance();
        patients = new PatientRepositoryImpl(app.getDatabase().patientDao());
        conflicts = new PatientSyncConflictRepositoryImpl(app.getDatabase().patientSyncConflictDao(), new PatientSyncConflictMapper());
    }

    /**
     * Inserts a patient with site 100 and study VOICE-1, then a conflict of the given type keyed
     * by the row id that insert returned. That id is returned so a test can read the patient back.
     */
    private long storePatient(String subjectId, String tokenId, int conflictType) throws Exception {
        Patient patient = new Patient();
        patient.setPatientId(subjectId);
        patient.setSiteId(100L);
        patient.setStudyId("VOICE-1");
        patient.setTokenId(tokenId);
        patient.setName("Pat " + subjectId);
        // Both inserts block inside offMain, and the conflict needs pid, so the patient insert has
        // to come first.
        return TechnicianJobs.offMain(() -> {
            long pid = patients.insertPatient(patient).blockingGet();
            conflicts.insertPatientSyncConflict(new PatientSyncConflict(pid, conflictType)).blockingGet();
            return pid;
        });
    }

    @Test
    public void deactivatedTokenIsReplacedByAValidOne() throws Exception {
        // Two patients with different conflict types give the home list two rows. Only type 104 is
        // resolved, so exactly one conflict should remain at the end.
        long pid = storePatient("S-104", "3", 104);
        storePatient("S-103", "1", 103);

        SyncConflictHomeActivity home = AppHost.launch(SyncConflictHomeActivity.class, null);
        assertTrue(AppHost.visibleTexts(home).toString(), AppHost.visibleTexts(home).contains(home.getString(R.string.conflict_token_deactivated)));
        assertTrue(AppHost.visibleTexts(home).contains(home.getString(R.string.conflict_overridden_subject)));

        RecyclerView rows = home.findViewById(R.id.sync_conflict_type_recyclerView);
        // Child 0 is taken as the row that leads to S-104, which the detail check below confirms.
        rows.getChildAt(0).performClick();
        SyncConflictDetailActivity detail = AppHost.waitFor(home, SyncConflictDetailActivity.class, 5000);
        AppHost.idle();
        assertTrue(AppHost.visibleTexts(detail).toString(), AppHost.visibleTexts(detail).contains("S-104"));

        RecyclerView subjects = detail.findViewById(R.id.token_deactivate_conflict_recyclerView);
        // Ticking the subject's checkbox selects it before change token is pressed.
        subjects.getChildAt(0).findViewById(R.id.checkbox).performClick();
        detail.findViewById(R.id.button_change_token).performClick();
        AlertDialog picker = waitForDialog();
        ListView tokens = picker.getListView();
        assertEquals(1, tokens.getCount());
        assertEquals("acme", String.valueOf(tokens.getAdapter().getItem(0)));
        // Picking entry 0 is expected to set S-104's token id from 3 to 1, as checked below.
        tokens.performItemClick(tokens.getChildAt(0), 0, 0);
        // Resolution finishes asynchronously. The loop polls for up to 5000 ms, idling and
        // sleeping 20 ms per round, until no type 104 conflict is stored; the assert after it
        // fails if the deadline came first.
        long end = System.currentTimeMillis() + 5000;
        while (!TechnicianJobs.offMain(() -> conflicts.getSyncConflictsByType(104).blockingGet()).isEmpty() && System.currentTimeMillis() < end) {
            AppHost.idle();
            Thread.sleep(20);
        }

        assertTrue(TechnicianJobs.offMain(() -> conflicts.getSyncConflictsByType(104).blockingGet()).isEmpty());
        assertEquals("1", TechnicianJobs.offMain(() -> patients.getPatientByPid(pid, false).blockingGet()).getTokenId());
        // The one conflict left is the type 103 row for S-103, which this test never touched.
        assertEquals(1, (int) TechnicianJobs.offMain(() -> conflicts.getAllSyncConflictsCount().blockingGet()));
    }

    /**
     * Polls for up to 5000 ms in 20 ms steps for the latest dialog to be a showing AlertDialog,
     * and throws AssertionError if none appears.
     */
    private static AlertDialog waitForDialog() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            AppHost.idle();
            // A dismissed dialog, or a latest dialog of another class, does not count.
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
                return (AlertDialog) ShadowDialog.getLatestDialog();
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no token picker");
    }
}
