/*
 * Drives a score-mode participant's voice session through the app's own classes under Robolectric.
 * chooseMeasure signs a participant in and registers one measure with the backend, startSession
 * taps the exercise list's start button, checkIn answers the check-in that was opened, recordTask
 * records audio and runs the encryption service, and upload runs the export service that the
 * encryption service started. The steps share state only through the application singleton: the
 * session comes back from the preference store's app version, and progress is seen by counting the
 * database's results files for that session. They are meant to run in that order, and the waiting
 * steps poll in bounded loops of sleeps and AppHost.idle().
 */
package io.intrepid.sonde.nova_athena;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import io.intrepid.sonde.AppHost;
import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.audio.AudioRecorder;
import io.intrepid.sonde.audio.AudioRecorderImpl;
import io.intrepid.sonde.audio.Voice;
import io.intrepid.sonde.data.mapper.SiteStudyDataMapper;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.domain.usecase.UserLatestVersionUserCase;
import io.intrepid.sonde.models.ResultsFile;
import io.intrepid.sonde.models.ResultsFileState;
import io.intrepid.sonde.models.ResultsFileType;
import io.intrepid.sonde.models.TimedRecResultsMetadata;
import io.intrepid.sonde.models.UserMode;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.nova_athena.models.MeasureList;
import io.intrepid.sonde.repository.SiteStudyRepositoryImpl;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.screens.checkin.CheckInJobTest;
import io.intrepid.sonde.screens.checkin.CheckInQuestionnaireRemoteActivity;
import io.intrepid.sonde.screens.home.HomeActivity;
import io.intrepid.sonde.screens.technician.TechnicianJobs;
import io.intrepid.sonde.services.TestResultsEncryptionService;
import io.intrepid.sonde.services.TestResultsExportService;
import io.sonde.R;

import java.util.ArrayList;

import org.robolectric.Robolectric;

/**
 * A score-mode participant's voice session as the app runs it: the measure chosen, the session
 * started from the exercise list, recordings made and queued encrypted, then uploaded.
 */
public final class ScoreJobs {

    private ScoreJobs() {
    }

    /** Signs a participant in and chooses one measure the way the measure screen saves it. */
    public static void chooseMeasure(int measureId) throws Exception {
        // A null token skips the token switch in the overload below.
        chooseMeasure(null, measureId);
    }

    /** The same on another token, switched to as the add-token screen does it. */
    public static void chooseMeasure(String token, int measureId) throws Exception {
        ParticipantJobs.signIn();
        SondeApplication app = SondeApplication.getInstance();
        UserRepositoryImpl users = new UserRepositoryImpl(SondeRetrofitClient.getApi(app), app.getDatabase().userDao(), new UserDataMapper());
        SiteStudyRepositoryImpl studies = new SiteStudyRepositoryImpl(SondeRetrofitClient.getApi(app), app.getDatabase().siteStudyDao(), new SiteStudyDataMapper());
        UserLatestVersionUserCase versions = new UserLatestVersionUserCase(users, studies);
        // With a token, the user is moved to it before the configuration and measures are read, so
        // the calls that follow run against the switched token.
        if (token != null) {
            TechnicianJobs.offMain(() -> users.changeToken(token).blockingFirst());
        }
        // As at log-in: the token's configuration and any study version.
        TechnicianJobs.offMain(() -> versions.getStudyLatestVersionIfApplicable().blockingFirst());
        // Keeps only the server's measures whose id matches; no match posts an empty list, and
        // repeated matches are each added.
        ArrayList<MeasureList> chosen = new ArrayList<>();
        for (MeasureList m : TechnicianJobs.offMain(() -> users.getMeasures().blockingFirst()).getAllMeasures()) {
            if (m.getMeasureId() == measureId) {
                chosen.add(m);
            }
        }
        // Blocks until the backend accepts the chosen measures. Unlike the calls around it, this
        // one is not wrapped in offMain.
        SondeRetrofitClient.getApi(app).addUserMeasures(chosen).blockingAwait();
        // The latest version is fetched again after the measures change, as the log-in step above
        // fetched it.
        TechnicianJobs.offMain(() -> versions.getUserLatestVersion(null, null).blockingFirst());
    }

    /** Starts the session from the exercise list as the participant does; returns the first exercise opened. */
    public static Intent startSession() throws Exception {
        SondeApplication app = SondeApplication.getInstance();
        HomeActivity home = AppHost.launch(HomeActivity.class, HomeActivity.newIntent(app));
        android.view.View start = null;
        // Waits for the start button to exist and be shown, for at most 100 rounds of 50 ms (about
        // 5 s), idling the main looper each round.
        for (int i = 0; i < 100 && ((start = home.findViewById(R.id.start_session_button)) == null || !start.isShown()); i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        start.performClick();
        Intent next = null;
        // Waits up to 200 rounds of 50 ms (about 10 s) for the activity the tap starts; if none is
        // started, null is returned.
        for (int i = 0; i < 200 && (next = shadowOf(home).getNextStartedActivity()) == null; i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        return next;
    }

    /** The session the exercise list started. */
    public static Version session() {
        // The session id lives in the stored app version, so this reads whatever the exercise list
        // saved last rather than any value kept in this class.
        return SharedPreferenceStore.getInstance(SondeApplication.getInstance()).getAppVersion();
    }

    /** Answers the measure's check-in the session opened with the given answer, as a person taps it. */
    public static void checkIn(Intent opened, String answerText) throws Exception {
        android.app.Activity checkIn = AppHost.launch(CheckInQuestionnaireRemoteActivity.class, opened);
        android.view.View answer = null;
        // Searches the whole decor view for the answer text for up to about 5 s.
        for (int i = 0; i < 100 && (answer = CheckInJobTest.find(checkIn.getWindow().getDecorView(), answerText)) == null; i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        // The matched view may be a label inside the answer row, so the loop climbs parents to the
        // first clickable ancestor, which takes the tap.
        while (!answer.isClickable()) {
            answer = (android.view.View) answer.getParent();
        }
        answer.performClick();
        AppHost.idle();
        // The answer is tapped and idled first, so the nav tap acts with an answer already chosen.
        checkIn.findViewById(R.id.nav_layout).performClick();
        Version session = session();
        // Waits up to 200 rounds of 25 ms for the session's first results file, which is how the
        // check-in's submission becomes visible here.
        for (int i = 0; i < 200 && count(session) == 0; i++) {
            AppHost.idle();
            Thread.sleep(25);
        }
    }

    /** Records each task of Mental Fitness (measure 102) in the session the exercise list started; returns that session. */
    public static Version recordMentalFitness(Voice voice) throws Exception {
        // Two fixed activity/task pairs, 22/221 and 23/231, are recorded into the same session one
        // after the other.
        Version session = session();
        recordTask(voice, session, 22, 221);
        recordTask(voice, session, 23, 231);
        return session;
    }

    /** A recording of the given task, encrypted and queued by the app's encryption service. */
    public static void recordTask(Voice voice, Version session, int activityId, int taskId) throws Exception {
        SondeApplication app = SondeApplication.getInstance();
        voice.install();
        // The unencrypted wave path that is later handed to the encryption service.
        String path = ResultsFile.newFilename(UserMode.SCORE.toString(), app, ResultsFileType.WAVE, ResultsFileState.UNENCRYPTED);
        // A one-slot array lets the anonymous callback hand the saved file name back to this
        // method.
        String[] saved = new String[1];
        AudioRecorderImpl recorder = new AudioRecorderImpl(UserMode.SCORE);
        recorder.startRecording(path, new AudioRecorder.RecordingConfig(1, 44100, 16, 2, 4096), new AudioRecorder.RecordingCallback() {
            @Override
            public void onRecordingSaved(String filename) {
                saved[0] = filename;
            }

            // Errors are ignored. A recording that never saves leaves saved[0] null, and the
            // assertEquals below then fails.
            @Override
            public void onError(Throwable error) {
            }
        });
        // Records for one second and then cancels. The test expects the cancel still to deliver
        // onRecordingSaved with the same path.
        Thread.sleep(1000);
        recorder.cancelRecording();
        // Waits up to 100 rounds of 50 ms (about 5 s) for the callback to fill the slot.
        for (int i = 0; i < 100 && saved[0] == null; i++) {
            Thread.sleep(50);
        }
        assertEquals(path, saved[0]);
        TimedRecResultsMetadata metadata = new TimedRecResultsMetadata();
        // Both the exercise id and the performed group id take the session id, which ties the
        // recording to the session that count() reads.
        metadata.setExerciseId(session.getSessionId());
        metadata.setPerformedActivityGroupId(session.getSessionId());
        metadata.setActivityId(activityId);
        metadata.setTaskId(taskId);
        Intent intent = TestResultsEncryptionService.createIntent(app, metadata, path, UserMode.SCORE.toString(), false);
        org.robolectric.android.controller.IntentServiceController<TestResultsEncryptionService> service =
                Robolectric.buildIntentService(TestResultsEncryptionService.class, intent).create();
        // handleIntent runs the service's onHandleIntent on the test thread before returning.
        service.handleIntent();
        // Counted after handleIntent returns. The loop then waits, up to 200 rounds of 25 ms,
        // until there are two more files than this count, and simply ends if they never appear.
        int before = count(session);
        for (int i = 0; i < 200 && count(session) < before + 2; i++) {
            AppHost.idle();
            Thread.sleep(25);
        }
        // A fixed ten more rounds, about 250 ms, so main-looper work queued after the files land
        // can finish.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(25);
            AppHost.idle();
        }
    }

    /**
     * The number of results-file rows stored under the session id; the DAO call goes through
     * offMain, like the other database and network calls here.
     */
    private static int count(Version session) throws Exception {
        SondeApplication app = SondeApplication.getInstance();
        return TechnicianJobs.offMain(() -> app.getDatabase().resultsFileDao().getAllFilesBySessionId(session.getSessionId())).size();
    }

    /** Runs the upload service the encryption service started, until the score is stored. */
    public static void upload() throws Exception {
        SondeApplication app = SondeApplication.getInstance();
        // The next service the application started, which is the one the encryption service
        // queued. Robolectric returns null if no service was started.
        Intent started = shadowOf(app).getNextStartedService();
        // startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(TestResultsExportService.class, started).create().startCommand(0, 1);
        // Polls up to 1200 rounds of 25 ms (about 30 s) until an inference is stored, which marks
        // the score as returned.
        for (int i = 0; i < 1200 && SharedPreferenceStore.getInstance(app).getInference() == null; i++) {
            AppHost.idle();
            Thread.sleep(25);
        }
    }
}
