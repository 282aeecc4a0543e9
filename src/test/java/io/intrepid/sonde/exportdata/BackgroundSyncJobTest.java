package io.intrepid.sonde.exportdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.data.mapper.PatientSessionMapper;
import io.intrepid.sonde.domain.model.Patient;
import io.intrepid.sonde.e.FileEncryptor;
import io.intrepid.sonde.domain.model.PatientSession;
import io.intrepid.sonde.repository.PatientRepositoryImpl;
import io.intrepid.sonde.repository.PatientSessionRepositoryImpl;
import io.intrepid.sonde.models.SiteParticipantForIdentifierResponse;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.screens.technician.TechnicianJobs;

import retrofit2.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * J35: the foreground service walks a technician's stored patient session through its sync steps:
 * Cognito sign-up, site participant registration, then the emptied session and patient are removed.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundSyncJobTest {

    @Test
    public void storedPatientIsRegisteredByTheForegroundService() throws Exception {
        PatientSessionRepositoryImpl sessions = storeSession("S-200", "pat200@acme.example", "M", "1970", "1");
        SondeApplication app = SondeApplication.getInstance();

        ServiceController<DataSyncForegroundService> service = Robolectric.buildService(DataSyncForegroundService.class).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 20000;
        while (!TechnicianJobs.offMain(() -> sessions.getAllPatientSession("technician").blockingGet()).isEmpty()
                && System.currentTimeMillis() < end) {
            AppHost.idle();
            Thread.sleep(50);
        }
        assertTrue(TechnicianJobs.offMain(() -> sessions.getAllPatientSession("technician").blockingGet()).isEmpty());
        Response<SiteParticipantForIdentifierResponse> found = SondeRetrofitClient.getApi(app)
                .getSiteParticipantByIdentifier(100L, FileEncryptor.sha256Hex("pat200@acme.example")).blockingGet();
        assertEquals(200, found.code());
        assertEquals("S-200", found.body().getSiteSpecificId());
        assertNotNull(found.body().getCognitoUserId());
        service.destroy();
        assertEquals(0, (int) TechnicianJobs.offMain(() -> app.getDatabase().patientSyncConflictDao().getAllSyncConflictsCount()));
    }

    @Test
    public void deactivatedTokenIsStoredAsConflictAndTheSessionKept() throws Exception {
        PatientSessionRepositoryImpl sessions = storeSession("S-204", "pat204@acme.example", "F", "1980", "3");
        SondeApplication app = SondeApplication.getInstance();

        PatientSessionSync.Outcome outcome = TechnicianJobs.offMain(() -> new PatientSessionSync().run());

        assertEquals(PatientSessionSync.Outcome.INCOMPLETE, outcome);
        assertEquals(1, TechnicianJobs.offMain(() -> app.getDatabase().patientSyncConflictDao().getAllSyncConflictsCount()).intValue());
        assertEquals(1, TechnicianJobs.offMain(() -> sessions.getAllPatientSession("technician").blockingGet()).size());
    }

    /** A signed-in technician with one stored patient whose session waits at its first sync step. */
    private static PatientSessionRepositoryImpl storeSession(String subjectId, String identifier, String gender,
                                                             String yearOfBirth, String tokenId) throws Exception {
        TechnicianJobs.signIn();
        SondeApplication app = SondeApplication.getInstance();
        PatientRepositoryImpl patients = new PatientRepositoryImpl(app.getDatabase().patientDao());
        PatientSessionRepositoryImpl sessions = new PatientSessionRepositoryImpl(SondeRetrofitClient.getApi(app),
                app.getDatabase().patientExerciseDao(), new PatientSessionMapper());
        Patient patient = new Patient();
        patient.setPatientId(subjectId);
        patient.setIdentifier(identifier);
        patient.setName("Pat " + subjectId);
        patient.setGender(gender);
        patient.setYearOfBirth(yearOfBirth);
        patient.setLanguages(new String[]{"en"});
        patient.setSiteId(100L);
        patient.setStudyId("VOICE-1");
        patient.setTokenId(tokenId);
        long pid = TechnicianJobs.offMain(() -> patients.insertPatient(patient).blockingGet());
        PatientSession session = new PatientSession("session-" + subjectId);
        session.setPid(pid);
        session.setUserRole("technician");
        session.setVersionId("11");
        session.setCompletedState(DataSyncState.INITIAL);
        TechnicianJobs.offMain(() -> sessions.insertPatientSession(session).blockingGet());
        return sessions;
    }
}
