/*
 * Records a consent audio clip while an exercise screen is attached, with a live input-level
 * display and a ten-minute cap. On attach, if canRecord allows it (by default when not paused),
 * startRecording looks up the current user. It then asks the view to turn the user's mode into a
 * file path, starts the AudioRecorder with the view's energy meter, and schedules the cap and
 * level updates in recordingDisposables. filePath and recordingStarted are shared across the
 * lifecycle. Detaching after a recording started deletes the file and clears the path, while
 * onNavigateNext clears the flag first so the file is kept for the next step.
 */
package io.intrepid.sonde.screens.technician.consent;

import f.b.b0.a;
import f.b.b0.b;
import f.b.i_2;
import f.b.n;
import f.b.u;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.audio.AudioRecorder;
import io.intrepid.sonde.base.ExercisePresenter3;
import io.intrepid.sonde.base.ExerciseView;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.models.GeneralRecordingResultsMetadata;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.util.DateTimeUtils;
import io.sonde.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * T is the exercise view and S the results metadata passed to ConsentRecordingPresenter. The class
 * is also the recorder's callback and receives onError and onRecordingSaved.
 */
public abstract class AbstractRecordingConsentPresenter<T extends ExerciseView, S extends GeneralRecordingResultsMetadata>
        extends ConsentRecordingPresenter<T, S> implements ExercisePresenter3<T>, AudioRecorder.RecordingCallback {

    /* Holds the input level monitor and the max duration timer; cleared whenever recording stops. */
    private final a recordingDisposables = new a();
    /**
     * Built from application singletons and used here only to fetch the user whose mode names the
     * recording file.
     */
    private final UserRepositoryImpl userRepository = new UserRepositoryImpl(
            SondeRetrofitClient.getApi(SondeApplication.getInstance()),
            SondeApplication.getInstance().getDatabase().userDao(),
            new UserDataMapper());
    /**
     * Null until the first user lookup succeeds. It is kept across later starts so they reuse one
     * file, and reset only when onBeforeDetach discards a started recording.
     */
    private String filePath;
    private AudioRecorder recorder;
    private AudioRecorder.RecordingConfig recordingCallback;
    /**
     * Written by setDetectionPaused but read only through canRecord in onAttached, so pausing
     * later does not stop a recording already running.
     */
    private boolean paused;
    /**
     * Decides whether onBeforeDetach deletes the file; onNavigateNext clears it so a finished
     * recording survives detach.
     */
    private boolean recordingStarted;

    public AbstractRecordingConsentPresenter(T view, PresenterDependencies dependencies,
                                             AudioRecorder recorder) {
        super(view, dependencies);
        SharedPreferenceStore.getInstance(SondeApplication.getInstance());
        this.recorder = recorder;
    }

    @Override
    public String pickRandomContent() {
        return null;  // do nothing
    }

    @Override
    public void showRandomContent() {
        // do nothing
    }

    /**
     * Runs from the ten-minute cap. The message is shown before stopRecording, so the user sees
     * why recording ended.
     */
    private void onMaxDurationReached() {
        view.showErrorMessage(R.string.max_duration_reached);

        stopRecording();
    }

    protected void startRecording() {
        // Returns early when the recorder is already running, so a repeated attach does not open a
        // second recording.
        if (recorder.isRecording()) return;

        u<SondeUser> user = userRepository.getUser();

        b b1 = user
                .a(applySchedulersObservable())
                .a(sondeUser -> {
                    // The path is derived only on the first start; later starts reuse it until
                    // onBeforeDetach resets it.
                    if (filePath == null) {
                        filePath = view.formatUserMode(sondeUser.getUserMode());
                    }

                    // The meter is fetched on every start so the recorder reports to the view's
                    // current meter.
                    recordingCallback = view.getEnergyMeter();
                    recorder.startRecording(filePath, recordingCallback, this);

                    // Ten-minute cap. It is held in recordingDisposables so that stopRecording cancels it
                    // along with the level monitor.
                    recordingDisposables.b(n
                            .b(10, TimeUnit.MINUTES)
                            .a(applySchedulersFlowable())
                            .d(aLong -> onMaxDurationReached()));

                    if (shouldMonitorLevel()) {
                        startLevelMonitoring();
                    }
                    // Set only after the recorder and cap are started. A failed user lookup leaves
                    // it false, so onBeforeDetach will not try to delete a file.
                    recordingStarted = true;
                    DateTimeUtils.currentTimeMillis();

                }, throwable -> {
                    // On a failed user lookup the recorder never starts and recordingStarted stays
                    // false.
                    m.a.a.a(throwable);
                    view.showErrorMessage(R.string.recording_error);
                });

        // Held in the inherited disposables rather than recordingDisposables, so stopRecording
        // leaves a pending user lookup alone.
        disposables.b(b1);
    }

    /**
     * Subclasses return false to skip the amplitude display; recording and the ten-minute cap
     * still start.
     */
    protected boolean shouldMonitorLevel() {
        return true;
    }

    /**
     * Reached from detach, recorder errors, the cap and navigation. It cancels the recorder first,
     * then the recording-scoped work.
     */
    protected void stopRecording() {
        recorder.cancelRecording();
        recordingDisposables.a();
    }

    /**
     * Zeroes progress and amplitude so the meter starts blank. The scheduled work, set up with the
     * 0 and 50 millisecond arguments, calls updateInputLevel and passes errors to m.a.a::a.
     */
    private void startLevelMonitoring() {
        view.resetProgress();
        view.setAmplitude(0f);

        recordingDisposables.b(i_2
                .a(0L, 50L, TimeUnit.MILLISECONDS)
                .b()
                .a(applySchedulersSingle())
                .a(() -> view.setAmplitude(0))
                .a(aLong -> updateInputLevel(), m.a.a::a)
        );
    }

    private void updateInputLevel() {
        float maxInput = recorder.getAmplitude();

        // Negative readings are clamped to zero, so -2.0 shows as 0 and 0.6 stays 0.6.
        view.setAmplitude(Math.max(maxInput, 0));
    }

    /**
     * Gate for auto-start in onAttached. Subclasses may override it; the default blocks only after
     * setDetectionPaused(true).
     */
    protected boolean canRecord() {
        return !paused;
    }

    /**
     * Null before the user lookup finishes and after a discarded recording.
     */
    @Override
    protected String getAudioFilePath() {
        return filePath;
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        if (canRecord()) {
            startRecording();
        }
    }

    /**
     * Recorder failure. recordingStarted is left set, so a later detach still deletes the partial
     * file.
     */
    @Override
    public void onError(Throwable e) {
        view.showErrorMessage(R.string.recording_error);
        stopRecording();
    }

    @Override
    protected void onBeforeDetach() {
        super.onBeforeDetach();
        // Stops before deleting, so the file is not removed while the recorder still has it open.
        stopRecording();
        if (recordingStarted) {
            recordingStarted = false;
            // Nulling the path makes the next startRecording derive a fresh one from the user
            // mode.
            new File(filePath).delete();
            filePath = null;
        }
    }

    @Override
    public void setDetectionPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public void onTimerEvent(int event) {
        // Any event other than max_duration_reached finishes the screen. That event instead
        // advances through onNavigateNext, which keeps the recorded file.
        if (event != R.string.max_duration_reached) {
            view.finishWithResult();
        } else {
            onNavigateNext();
        }
    }

    @Override
    public void onRetry() {
        view.finishWithResult();
    }

    @Override
    public void onNavigateNext() {
        // Cleared before stopping, so the later onBeforeDetach does not delete the file that
        // SentenceConsentPresenterImpl hands on with finishWithAudioFile.
        recordingStarted = false;
        stopRecording();
        super.onNavigateNext();
    }

    /**
     * Ignored because the presenter already knows the path it passed to startRecording.
     */
    @Override
    public void onRecordingSaved(String filename) {
        // unused
    }
}
