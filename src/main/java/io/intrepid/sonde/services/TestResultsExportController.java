/*
 * Runs one export pass at a time for the signed-in user. A pass loads the user, fetches the
 * patient sessions stored under the user's id, and hands each session to a PatientSessionUploader.
 * The pass ends in onExportComplete, either on completion or after a failure has been logged. If
 * start was called during the pass, one more pass runs; otherwise the controller goes idle and
 * notifies its listener. isRunning and pendingRestart are the state shared by start, the
 * completion path and stop. stop drops the listener and ends the outstanding subscriptions.
 */
package io.intrepid.sonde.services;

import f.b.b0.a;
import f.b.d0.c_2;
import f.b.d0.e_2;
import f.b.q;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.data.mapper.PatientSessionMapper;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.domain.model.Patient;
import io.intrepid.sonde.domain.model.PatientSession;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.exportdata.PatientSessionUploader;
import io.intrepid.sonde.repository.PatientSessionRepositoryImpl;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.rest.SondeRetrofitClient;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;

class TestResultsExportController {
    /**
     * Collects the subscriptions of every pass so that stop can end them together.
     */
    protected final a subscriptions = new a();
    private final PatientSessionRepositoryImpl sessionRepository;
    private final UserRepositoryImpl userRepository;
    private static final MediaType mediaType = MediaType.parse("application/octet-stream");
    private ExportListener listener;
    private List<Object> uploadList = new ArrayList<>();
    /**
     * Set when start is called during a pass; several such calls collapse into a single extra
     * pass.
     */
    private boolean pendingRestart;
    private boolean isRunning;

    TestResultsExportController(ExportListener listener) {
        this.listener = listener;
        userRepository = new UserRepositoryImpl(
                SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().userDao(),
                new UserDataMapper()
        );
        SharedPreferenceStore.getInstance(SondeApplication.getInstance());
        sessionRepository = new PatientSessionRepositoryImpl(
                SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().patientExerciseDao(),
                new PatientSessionMapper()
        );
    }

    /**
     * A failed user lookup goes to onExportFailed, which ends the pass the same way a normal
     * completion does.
     */
    private void fetchUserAndExport() {
        f.b.b0.b subscriptions = userRepository.getUser()
                .b(f.b.h0.a.b())
                .a(f.b.a0.b.a.a())
                .a(this::exportSessions, (c_2<Throwable>) this::onExportFailed);
        this.subscriptions.b(subscriptions);
    }

    private void exportSessions(SondeUser user) {
        // The user id doubles as the patient id: sessions are fetched by it, and the Patient
        // handed to the uploader carries it.
        subscriptions.b(sessionRepository.getAllPatientSessionByPid(Long.valueOf(user.getUserId()))
                .c((e_2) (e_2<List, f.b.n>) f.b.n::a)
                .a((e_2) ((e_2<PatientSession, q>) patientSessions -> {
                    Patient patient = new Patient();
                    patient.setPatientId(String.valueOf(user.getUserId()));
                    // For each session, a Patient is built with only its id set.
                    return new PatientSessionUploader(patientSessions).syncPatient(patient);
                }))
                .b(f.b.h0.a.b())
                .a(f.b.a0.b.a.a())
                .a((c_2<Boolean>) success -> {
                }, (c_2<Throwable>) this::onExportFailed, this::onExportComplete));
    }

    /**
     * Because a failure is logged and then completed like a normal pass, an error never leaves
     * isRunning set to true.
     */
    private void onExportFailed(Throwable throwable) {
        m.a.a.a(throwable);
        onExportComplete();
    }

    private void onExportComplete() {
        m.a.a.a("!! terminate called==" + pendingRestart);
        // Clears the restart flag before the new pass, so a start call made during that pass can
        // set it again.
        if (pendingRestart) {
            pendingRestart = false;
            fetchUserAndExport();
        } else {
            isRunning = false;
            listener.onFinished();
        }
    }

    /**
     * Calling start while a pass runs only marks a restart; it never starts a parallel pass.
     */
    void start() {
        m.a.a.a("!! running==" + isRunning);

        if (!isRunning) {
            isRunning = true;
            fetchUserAndExport();
        } else {
            pendingRestart = true;
        }
    }

    /**
     * Resets isRunning and drops the listener, then ends any outstanding subscriptions.
     */
    void stop() {
        m.a.a.a("!! onDestroy called==");
        isRunning = false;
        listener = null;

        if (!subscriptions.b()) {
            subscriptions.a();
        }
    }

    interface ExportListener {
        void onFinished();
    }
}
