/*
 * Runs a patient whom the technician has just registered through the first research exercise under
 * Robolectric. Each screen is launched from the intent the previous screen started.
 * PatientRegistrationJobTest's helpers register the patient and open the first exercise from the
 * research home. Then next polls for each started activity and open launches it, through the
 * countdown and recording screens to the success screen. Afterwards the encryption service the app
 * started is run by hand off the main thread. The results-file table is then polled until the
 * session's two files appear, and each must be encrypted and non-empty.
 */
package io.intrepid.sonde.screens.baseline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.audio.Voice;
import io.intrepid.sonde.data.db.entity.ResultsFileEntity;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.models.Exercise;
import io.intrepid.sonde.models.ResultsFileState;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.screens.activitycomplete.SuccessActivity;
import io.intrepid.sonde.screens.home.HomeActivity;
import io.intrepid.sonde.screens.technician.PatientRegistrationJobTest;
import io.intrepid.sonde.screens.technician.TechnicianActivity;
import io.intrepid.sonde.screens.technician.TechnicianJobs;
import io.intrepid.sonde.services.TestResultsEncryptionService;
import io.intrepid.sonde.util.ExerciseHelper;
import io.sonde.R;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * For a patient the technician has just registered, the research home lists the study's activities;
 * starting downloads the passage audio, and the first exercise goes through directions, countdown and recording to
 * the success screen, and its recording is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class ResearchExerciseJobTest {

    /**
     * Polls up to 200 rounds, 50 ms apart, idling the main looper each round, for the next
     * activity the given one started. That is about ten seconds at most, and null is returned if
     * nothing starts. When clickNext is set, the navigation layout is clicked once, in the first
     * round only.
     */
    private static Intent next(Activity activity, boolean clickNext) throws Exception {
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            if (clickNext && i == 0) {
                activity.findViewById(R.id.nav_layout).performClick();
            }
            AppHost.idle();
            next = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(50);
        }
        // Logs the screen's visible texts and the intent it led to, to help read a failing run.
        System.out.println(activity.getClass().getSimpleName() + " " + AppHost.visibleTexts(activity) + " -> " + next);
        return next;
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        return AppHost.launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    @Test
    public void baselineExerciseIsRecordedAndKept() throws Exception {
        SondeApplication app = SondeApplication.getInstance();
        // The recording permission is granted on the application shadow, and Voice.speaking() is
        // installed, before any exercise screen starts.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Voice.speaking().install();
        TechnicianActivity technician = PatientRegistrationJobTest.openConsent(PatientRegistrationJobTest.openPatientId(), "zed@acme.example");
        PatientRegistrationJobTest.drawSignature(technician);
        PatientRegistrationJobTest.registerDetails(technician, "zed@acme.example", "Zed New", "S-340", "English", "ENGLISH");
        Activity about = PatientRegistrationJobTest.startFirstExercise(AppHost.waitFor(technician, HomeActivity.class, 10000));
        Activity countdown = open(next(about, true));
        // The countdown is not clicked; next only waits for it to start the recording screen.
        Activity recording = open(next(countdown, false));
        assertEquals(BaselineAhhhRecordingActivity.class, recording.getClass());
        // Two seconds of wall-clock time pass on the recording screen before the navigation click
        // ends it.
        Thread.sleep(2000);

        Activity success = open(next(recording, true));
        assertEquals(SuccessActivity.class, success.getClass());
        System.out.println("Success: " + AppHost.visibleTexts(success));
        assertTrue(AppHost.visibleTexts(success).contains(app.getString(R.string.activity_baseline)));

        // The next started service must be the encryption service. Robolectric records it without
        // running it, so it is built from that intent and its onHandleIntent is called by
        // reflection inside offMain.
        Intent encrypt = shadowOf(app).getNextStartedService();
        assertEquals(TestResultsEncryptionService.class.getName(), encrypt.getComponent().getClassName());
        TestResultsEncryptionService service = Robolectric.buildIntentService(TestResultsEncryptionService.class, encrypt).create().get();
        TechnicianJobs.offMain(() -> {
            ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, encrypt));
            return null;
        });
        UserRepositoryImpl users = new UserRepositoryImpl(SondeRetrofitClient.getApi(app), app.getDatabase().userDao(), new UserDataMapper());
        assertEquals(Exercise.PA_TA_KA, ExerciseHelper.getCurrentExercise(users.getSelectedStudyVersion()).getExerciseType());
        // This session id selects which result rows are checked.
        String session = users.getSelectedStudyVersion().getSessionId();
        List<ResultsFileEntity> rows = null;
        // Polls up to 200 times, 25 ms apart, reading the rows off the main thread, until at least
        // two rows exist or the limit is hit. The assert after the loop then requires exactly 2.
        for (int i = 0; i < 200 && (rows == null || rows.size() < 2); i++) {
            Thread.sleep(25);
            AppHost.idle();
            rows = TechnicianJobs.offMain(() -> app.getDatabase().resultsFileDao().getAllFilesBySessionId(session));
        }
        System.out.println("Kept: " + rows.size() + " files for session " + session);
        assertEquals(2, rows.size());
        for (ResultsFileEntity row : rows) {
            // Each row's state must equal the encrypted state's extension value, and its file must
            // have content; File.length returns 0 for a missing file.
            assertEquals(ResultsFileState.ENCRYPTED.getExtension(), row.getFileState());
            assertTrue(new File(row.getFilePath()).length() > 0);
        }
    }
}
