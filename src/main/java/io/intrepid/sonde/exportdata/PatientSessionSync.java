package io.intrepid.sonde.exportdata;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.data.mapper.PatientSessionMapper;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.domain.model.Patient;
import io.intrepid.sonde.domain.model.PatientSession;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.repository.PatientSessionRepositoryImpl;
import io.intrepid.sonde.repository.ResultsFileRepositoryImpl;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.rest.SondeRetrofitClient;

import java.net.UnknownHostException;
import java.util.List;

/**
 * One pass of PatientSessionUploader over the stored patient sessions, run on the calling thread.
 * Both DataSyncForegroundService and the WorkManager job (DataSyncWorker) use it. A technician's
 * sessions each resume from their stored DataSyncState through sync(); a participant's own sessions
 * go through syncPatient under a Patient carrying the user's id, as TestResultsExportController
 * does. Passes never overlap: a second one waits for the first to end.
 */
public class PatientSessionSync {

    public enum Outcome {
        NOTHING_TO_SYNC,
        SYNCED,
        INCOMPLETE,
        NO_NETWORK
    }

    private static final Object PASS_LOCK = new Object();

    private volatile boolean cancelled;

    /**
     * A pass that was cancelled stops before the next session and reports INCOMPLETE. A finished
     * pass (SYNCED or NOTHING_TO_SYNC) stores the time as the last sync time.
     */
    public Outcome run() {
        synchronized (PASS_LOCK) {
            Outcome outcome = syncSessions();
            if (outcome == Outcome.SYNCED || outcome == Outcome.NOTHING_TO_SYNC) {
                SharedPreferenceStore.getInstance(SondeApplication.getInstance())
                        .setLastSyncTime(System.currentTimeMillis());
            }
            m.a.a.a("!! sync pass: " + outcome);
            return outcome;
        }
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * The count the "sync_progress" receivers show: the technician files still stored.
     */
    public static int countFilesLeft() {
        try {
            Integer count = new ResultsFileRepositoryImpl(SondeApplication.getInstance().getDatabase().resultsFileDao())
                    .getAllTechnicianFilesCount()
                    .blockingGet();
            return count != null ? count : 0;
        } catch (RuntimeException e) {
            m.a.a.a(e);
            return 0;
        }
    }

    private Outcome syncSessions() {
        SondeApplication application = SondeApplication.getInstance();
        SondeUser user;
        try {
            user = new UserRepositoryImpl(SondeRetrofitClient.getApi(application),
                    application.getDatabase().userDao(), new UserDataMapper())
                    .getUser()
                    .blockingGet();
        } catch (RuntimeException e) {
            // No signed-in user: nothing of anyone's is left to send.
            m.a.a.a(e);
            return Outcome.NOTHING_TO_SYNC;
        }

        PatientSessionRepositoryImpl sessionRepository = new PatientSessionRepositoryImpl(
                SondeRetrofitClient.getApi(application),
                application.getDatabase().patientExerciseDao(),
                new PatientSessionMapper());
        List<PatientSession> sessions;
        Patient participant = null;
        if (user.isTechnicianLoggedIn()) {
            sessions = sessionRepository.getAllPatientSession("technician").blockingGet();
        } else {
            sessions = sessionRepository.getAllPatientSessionByPid((long) user.getUserId()).blockingGet();
            participant = new Patient();
            participant.setPatientId(String.valueOf(user.getUserId()));
        }
        if (sessions == null || sessions.isEmpty()) {
            return Outcome.NOTHING_TO_SYNC;
        }

        boolean allSynced = true;
        for (PatientSession session : sessions) {
            if (cancelled) {
                return Outcome.INCOMPLETE;
            }
            try {
                PatientSessionUploader uploader = new PatientSessionUploader(session);
                Boolean synced = (participant == null ? uploader.sync() : uploader.syncPatient(participant))
                        .blockingLast(false);
                m.a.a.a("!! session " + session.getSessionId() + " synced: " + synced);
                allSynced &= Boolean.TRUE.equals(synced);
            } catch (RuntimeException e) {
                if (isCausedBy(e, UnknownHostException.class)) {
                    return Outcome.NO_NETWORK;
                }
                m.a.a.a(e);
                allSynced = false;
            }
        }
        return allSynced && !cancelled ? Outcome.SYNCED : Outcome.INCOMPLETE;
    }

    private static boolean isCausedBy(Throwable error, Class<? extends Throwable> type) {
        for (Throwable cause = error; cause != null; cause = cause.getCause()) {
            if (type.isInstance(cause)) {
                return true;
            }
        }
        return false;
    }
}
