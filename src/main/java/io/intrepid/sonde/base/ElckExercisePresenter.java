/*
 * Records a spoken prompt with AudioRecorder, checks the saved audio with SpDetectionHelper, and
 * then moves the exercise on, reporting problems through the view. onAttached starts recording
 * through isBadElckAllowed unless detection is paused. onNavigateNext, or the maximum duration in
 * passage reading, cancels the recording and shows loading. onRecordingSaved then loads the user
 * and either runs the check (startElck, then runElckCheck) or goes on without it. Check settings
 * and results are written into the shared metadata, and the attempt and interruption counters are
 * static fields of MicPermissionExerciseActivity. Detaching discards the recording and deletes its
 * file.
 */
package io.intrepid.sonde.base;

import android.text.TextUtils;

import f.b.i_2;
import f.b.n;
import f.b.u;
import f.b.x;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.manifest.ManifestType;
import io.intrepid.sonde.audio.AudioRecorder;
import io.intrepid.sonde.repository.SpConfigurationRepositoryImpl;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.data.model.SpElckOutput;
import io.intrepid.sonde.data.model.SpRemoteConfiguration;
import io.intrepid.sonde.data.model.SpThresholds;
import io.intrepid.sonde.data.model.SuitableSpConfig;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.domain.model.Patient;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.firebase.RemoteConfigManager;
import io.intrepid.sonde.models.CurrentExercise;
import io.intrepid.sonde.models.EnergyMeterConfig;
import io.intrepid.sonde.models.Exercise;
import io.intrepid.sonde.models.GeneralRecordingResultsMetadata;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.util.DateTimeUtils;
import io.intrepid.sonde.util.ExerciseHelper;
import io.intrepid.sonde.util.FileUtils;
import io.intrepid.sonde.util.SpDetectionHelper;
import io.sonde.R;

import java.io.File;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * {@link ExercisePresenter2} subclass which integrates audio recording functionality
 * @param <T> generic specified by view to be shown with this presenter (must implement {@link ExerciseView})
 */

public abstract class ElckExercisePresenter<T extends ExerciseView, S extends GeneralRecordingResultsMetadata>
        extends ExercisePresenter2<T, S> implements AudioRecorder.RecordingCallback, ExercisePresenter3<T> {

    /**
     * Holds the amplitude timer, the 10-minute max-duration chain, the pending check and the 200
     * ms follow-ups; isElckBadSample clears it, separately from the inherited disposables that
     * BasePresenter clears on detach.
     */
    private final f.b.b0.a subscriptions = new f.b.b0.a();
    private final UserRepositoryImpl userRepository;
    private AudioRecorder recorder;
    private String currentContent;
    /**
     * Set from view.formatUserMode the first time a recording starts and reused after that;
     * onBeforeDetach deletes the file and resets the path to null.
     */
    private String audioFilePath;
    /**
     * Taken from the view when recording starts; populateMetadata reads its sample rate and
     * channel settings and writes 0 while it is still null.
     */
    private AudioRecorder.RecordingConfig recorderHandle;
    protected String startTimestamp;

    /**
     * Gates onRecordingSaved; it is only ever set to true, by onNavigateNext and by
     * onMaxDurationReached in passage reading.
     */
    private boolean passageMode;
    /**
     * Tells onBeforeDetach whether a file at audioFilePath should be deleted.
     */
    private boolean hasRecordingFile;
    /**
     * Set by onError and returned by isFirstMeasureActivity.
     */
    private boolean hadError = false;
    private boolean detectionPaused;

    public ElckExercisePresenter(final T view,
                                 PresenterDependencies dependencies,
                                 CurrentExercise currentExercise,
                                 final S metadata, AudioRecorder recorder) {
        super(view, dependencies, currentExercise, metadata);
        userRepository = new UserRepositoryImpl(
                SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().userDao(),
                new UserDataMapper());
        SharedPreferenceStore.getInstance(SondeApplication.getInstance());
        this.recorder = recorder;
    }

    /**
     * Chooses a config for the exercise type and the value of hasReachedElckMaxAttempts(). When
     * both the remote config and the chosen config exist, it copies thresholds, version and
     * attempt data into metadata. A null result makes startElck skip the check.
     */
    private SuitableSpConfig loadSpConfig() {
        RemoteConfigManager remoteConfigManager = new RemoteConfigManager();
        SpConfigurationRepositoryImpl remoteConfigRepository = new SpConfigurationRepositoryImpl(remoteConfigManager);

        SpRemoteConfiguration spConfig = remoteConfigRepository.getSpAlgorithmConfigsData();
        SuitableSpConfig suitableConfig =
                SpDetectionHelper.getSuitableSpConfig(currentExercise.getExerciseType().toString(), hasReachedElckMaxAttempts(), spConfig);

        if (spConfig != null && suitableConfig != null) {
            applyElckConfig(spConfig, suitableConfig);
        }

        return suitableConfig;
    }

    /**
     * Goes on to the next step without a check: after the 200 ms value given to n.b, the callback
     * calls the inherited onNavigateNext rather than this class's override.
     */
    private void continueWithoutElck() {
        m.a.a.a("!! continueOnFinishedFlow without ELCK", new Object[0]);
        subscriptions.b(n.b(200L, TimeUnit.MILLISECONDS)
                .a(applySchedulersFlowable())
                .d(delayTick -> super.onNavigateNext()));
    }


    private List<String> loadStudyVersionContent() {
        return ExerciseHelper.getPromptsFor(userRepository.getSelectedStudyVersion().getContent(), currentExercise);
    }

    /**
     * In passage reading this repeats the steps of onNavigateNext, so the saved recording still
     * goes through onRecordingSaved. Other exercises show the max-duration error and cancel the
     * recording.
     */
    private void onMaxDurationReached() {
        if (currentExercise.getExerciseType().equals(Exercise.PASSAGE_READING)) {
            // Passage reading ends the recording and shows loading instead of an error.
            passageMode = true;
            hasRecordingFile = false;
            isElckBadSample();
            view.setLoading(true);
        } else {
            view.showErrorMessage(R.string.max_duration_reached);
            isElckBadSample();
        }
    }

    private void startProgressTimer() {
        view.resetProgress();
        view.setAmplitude(0);
        // Refreshes the amplitude meter every 50 ms
        subscriptions.b(i_2.a(0L, 50L, TimeUnit.MILLISECONDS)
                .b()
                .a(applySchedulersSingle())
                .a(() -> view.setAmplitude(0))
                .a((f.b.d0.c_2<Long>) tick -> {
                    updateAmplitude();
                }));
    }

    /**
     * Negative readings are clamped, so an amplitude of -1.5 is shown as 0.
     */
    private void updateAmplitude() {
        final float amplitude = recorder.getAmplitude();
        view.setAmplitude(Math.max(amplitude, 0));
    }


    /**
     * The static counter goes up before loadSpConfig so that applyElckConfig records this
     * attempt's number; the first check of a screen stores elckAttempt 1. If the config, file
     * path, manifest or serialized thresholds is missing, the check is skipped.
     */
    private void startElck(String filePath) {
        MicPermissionExerciseActivity.elckAttemptCount = MicPermissionExerciseActivity.elckAttemptCount + 1;
        SuitableSpConfig config = loadSpConfig();
        ManifestType type = SpDetectionHelper.getAlgorithmForExercise(currentExercise.getExerciseType().name());
        String manifest = FileUtils.getConfigManifestPath(SondeApplication.getInstance().getApplicationContext(), type);
        String thresholds = config != null ? FileUtils.serializeThresholds(config.getSpThresholds(), type) : null;
        if (config == null || filePath == null || manifest == null || thresholds == null) {
            continueWithoutElck();
        } else {
            runElckCheck(filePath, manifest, thresholds, config);
        }
    }

    /**
     * Thresholds are copied only when present, but the version, allowed attempts and current
     * attempt count are always written.
     */
    private void applyElckConfig(SpRemoteConfiguration spConfig, SuitableSpConfig suitableConfig) {
        SpThresholds spThresholds = suitableConfig.getSpThresholds();
        if (spThresholds != null) {
            m.a.a.a("!! thresholdArray " + spThresholds.toString(), new Object[0]);
            metadata.setElckThresholds(spThresholds);
        }
        metadata.setElckThresholdConfigVersion(spConfig != null ? spConfig.getVersion() : null);
        metadata.setElckMaxAttempts(suitableConfig.getAllowedAttempts());
        metadata.setElckAttempt(MicPermissionExerciseActivity.elckAttemptCount);

    }


    /**
     * Outcomes: empty output moves on with no error; valid speech moves on; invalid speech with
     * attempts exhausted moves on silently but flags a bad sample; invalid speech with attempts
     * left moves on and then shows the ELCK error. For example, with 2 allowed attempts, a failure
     * on count 1 shows the error and a failure on count 2 does not. A failure inside the analysis
     * skips navigation and goes straight to onError.
     */
    private void runElckCheck(String filePath, String manifest, String tresholds, SuitableSpConfig config) {

        f.b.b0.b disposable = analyzeAudio(filePath, manifest, tresholds)
                .a(applySchedulersObservable())
                .a(output -> {
                    // The view is null after a detach, so a late result is dropped.
                    if (view != null) {
                        view.setLoading(false);
                        if (!TextUtils.isEmpty(output)) {
                            SpElckOutput elkcOutput = SpDetectionHelper.parseElckOutput(output);

                            if (elkcOutput != null) {
                                metadata.setElckResult(elkcOutput);
                            }

                            boolean isSpeechValid = SpDetectionHelper.isSpeechOutputValid(output);
                            metadata.setElckBadSample(!isSpeechValid);

                            if (isAttemptsExhausted(config) || isSpeechValid) {
                                finishWithError(null);
                            } else {
                                finishWithError(new Throwable("ELCK quality failed"));
                            }
                        } else {
                            finishWithError(null);
                        }
                    }
                }, throwable -> {
                    if (view != null) {
                        // Marks the file as present so that detaching deletes it, because this
                        // path does not navigate on.
                        hasRecordingFile = true;
                        view.setLoading(false);
                        onError(new Throwable("ELCK quality failed"));
                    }
                });
        subscriptions.b(disposable);
    }

    /**
     * True once the counter reaches the limit: with 3 allowed attempts, a count of 3 is exhausted
     * and a count of 2 is not.
     */
    private boolean isAttemptsExhausted(SuitableSpConfig config) {
        return config.getAllowedAttempts() <= MicPermissionExerciseActivity.elckAttemptCount;
    }

    /**
     * No check is run when a technician is logged in, when there is no exercise, or for focus or
     * memory exercises.
     */
    private boolean canRunElck(SondeUser user, CurrentExercise exercise) {
        return !user.isTechnicianLoggedIn() && exercise != null && !ExerciseHelper.isFocusOrMemory(exercise);
    }

    /**
     * A null throwable means move on quietly. Otherwise the error is shown after the inherited
     * onNavigateNext runs, and onError then cancels the recording and clears subscriptions.
     */
    private void finishWithError(Throwable t) {
        subscriptions.b(n.b(200L, TimeUnit.MILLISECONDS)
                .a(applySchedulersFlowable())
                .d(delayTick ->
                {
                    // The inherited method is called on purpose; this class's override would only
                    // cancel the recording and show loading again.
                    super.onNavigateNext();
                    if (t != null) {
                        onError(t);
                    }
                }));
    }


    @Override
    public void onRetry() {
        view.finishWithResult();
    }

    @Override
    public void onRecordingSaved(String filePath) {
        // Outside passage mode the saved file is ignored here. The user lookup goes into the
        // inherited disposables, which survive isElckBadSample clearing subscriptions.
        if (passageMode) {
            f.b.b0.b disposable = userRepository.getUser()
                    .a(applySchedulersObservable())
                    .a(user -> {
                        if (canRunElck(user, currentExercise)) {
                            startElck(filePath);
                        } else {
                            continueWithoutElck();
                        }
                    }, throwable -> {
                        continueWithoutElck();
                    });
            disposables.b(disposable);

        }
    }

    /**
     * Starts a recording, returning early if one is already running. Once the user loads, it sets
     * the path, applies the exercise's energy-meter settings, starts the recorder with this class
     * as the callback, arms the 10-minute max-duration chain, starts the progress timer, and
     * stamps the start time.
     */
    protected void isBadElckAllowed() {
        if (recorder.isRecording()) return;


        f.b.b0.b s = userRepository.getUser()
                .a(applySchedulersObservable())
                .c(user -> {
                    if (audioFilePath == null) {
                        String prefix = view.formatUserMode(user.getUserMode());
                        audioFilePath = prefix;
                    }

                    EnergyMeterConfig energyConfig = currentExercise.getEnergyMeterConfig();
                    recorderHandle = view.getEnergyMeter();
                    if (null != energyConfig) {
                        recorderHandle.setStartDelaySeconds(energyConfig.getStartDelay());
                        recorderHandle.setSilenceSeconds(energyConfig.getPauseDuration());
                        recorderHandle.setMaxDurationSeconds(energyConfig.getGraceAttempt());
                        // The interruption count raised by onError for silence or rough frequency
                        // is passed as elapsed seconds to the next recording.
                        recorderHandle.setElapsedSeconds(MicPermissionExerciseActivity.interruptionCount);
                    }
                    recorder.startRecording(audioFilePath, recorderHandle, this);
                    f.b.b0.b disposable = n.b(10L, TimeUnit.MINUTES)
                            .a(applySchedulersFlowable())
                            .d(delayTick -> onMaxDurationReached());
                    subscriptions.b(disposable);

                    // Subclasses can return false from setExerciseComplete to skip the amplitude
                    // and progress timer.
                    if (setExerciseComplete()) {
                        startProgressTimer();
                    }
                    hasRecordingFile = true;
                    // populateMetadata subtracts this from the end time to get the recording
                    // duration.
                    startTimestamp = DateTimeUtils.nowIsoUtc();
                });
        disposables.b(s);
    }

    protected boolean setExerciseComplete() {
        return true;
    }

    protected boolean isDetectionEnabled() {
        return !detectionPaused;
    }

    /**
     * Cancels the recording and clears subscriptions, which also stops the amplitude timer, the
     * max-duration chain and any pending check.
     */
    protected void isElckBadSample() {
        recorder.cancelRecording();
        subscriptions.clear();
    }

    public String hasReachedElckMaxAttempts() {
        return currentContent;
    }

    public boolean isFirstMeasureActivity() {
        return hadError;
    }

    /**
     * hasReachedElckMaxAttempts returns the stored string, which loadSpConfig passes on when
     * choosing a config.
     */
    public void sendResults(String results) {
        currentContent = results;
    }

    /**
     * The prompt list is loaded twice. An empty list makes nextInt throw IllegalArgumentException.
     */
    @Override
    public String pickRandomContent() {
        Random random = new Random();
        int randomPrompt = random.nextInt(loadStudyVersionContent().size());
        currentContent = loadStudyVersionContent().get(randomPrompt);
        return currentContent;
    }

    /**
     * Always shows a message and then cancels the recording. Silence and rough-frequency errors
     * also raise the static interruption count.
     */
    @Override
    public void onError(Throwable t) {
        hadError = true;
        int errorMessage = R.string.recording_error;

        // Matches the exact message text; other messages keep the generic error. A null message
        // also keeps the generic error.
        switch (t.getMessage() == null ? "" : t.getMessage()) {
            case "Silence Detected":
                MicPermissionExerciseActivity.interruptionCount = MicPermissionExerciseActivity.interruptionCount + 1;
                errorMessage = R.string.error_message_pause_detected;
                break;
            case "Rough Frequency":
                MicPermissionExerciseActivity.interruptionCount = MicPermissionExerciseActivity.interruptionCount + 1;
                errorMessage = R.string.error_qos_rough_frequency;
                break;
            case "Microphone is in use":
                errorMessage = R.string.error_message_microphone_in_use;
                break;
            case "ELCK quality failed":
                errorMessage = R.string.error_message_elck_failed;
                break;
        }

        view.showErrorMessage(errorMessage);
        isElckBadSample();
    }

    @Override
    protected void populateMetadata(SondeUser user, Patient patient) {
        super.populateMetadata(user, patient);
        // The duration is in milliseconds: a start of 1000 and an end of 31000 give 30000.
        long recordTime = DateTimeUtils.parseIsoUtcToMillis(metadata.getEndTime()) - DateTimeUtils.parseIsoUtcToMillis(startTimestamp);
        metadata.setRecordingDuration(recordTime);
        metadata.setAudioEncoder("ENCODING_PCM_16BIT");
        metadata.setSampleRate(recorderHandle != null ? recorderHandle.getSampleRate() : 0);
        metadata.setNumberOfChannel(recorderHandle != null ? recorderHandle.getChannelConfig() : 0);
    }

    /**
     * Runs SpDetectionHelper.runSpDetection inside the lambda given to u.a, handing its result to
     * e.a and any exception to e.a(error), which runElckCheck's second lambda handles.
     */
    public u<String> analyzeAudio(final String audioPath, final String manifestPath, final String thresholdPath) {
        return u.a((x<String>) e -> {
            try {
                e.a(SpDetectionHelper.runSpDetection(audioPath, manifestPath, thresholdPath));

            } catch (Exception error) {
                e.a(error);
            }
        });
    }

    @Override
    public void setDetectionPaused(boolean paused) {
        this.detectionPaused = paused;
    }

    /**
     * Only the max-duration message id goes to this class's onNavigateNext; any other id finishes
     * the view with its result.
     */
    @Override
    public void onTimerEvent(int messageId) {
        if (messageId != R.string.max_duration_reached) {
            view.finishWithResult();
        } else {
            onNavigateNext();
        }
    }

    /**
     * Stops recording and shows loading only. Moving to the next step happens later, through
     * super.onNavigateNext in finishWithError or continueWithoutElck.
     */
    @Override
    public void onNavigateNext() {
        passageMode = true;
        hasRecordingFile = false;
        isElckBadSample();
        view.setLoading(true);
    }

    @Override
    public void showRandomContent() {

        Random random = new Random();
        List<String> contents = loadStudyVersionContent();

        // A null list leaves the current prompt unchanged; an empty list makes nextInt throw.
        if (contents != null) {
            int randomPrompt = random.nextInt(contents.size());
            currentContent = loadStudyVersionContent().get(randomPrompt);

            String contentToDisplay = currentContent;

            view.showContent(contentToDisplay);
        }
    }

    /**
     * Runs before BasePresenter clears disposables and nulls the view; it discards the recording
     * and deletes any file recorded for this screen.
     */
    @Override
    protected void onBeforeDetach() {
        super.onBeforeDetach();
        recorder.discardRecording();
        isElckBadSample();
        if (hasRecordingFile) {
            hasRecordingFile = false;
            File file = new File(audioFilePath);
            file.delete();
            audioFilePath = null;
        }
    }

    /**
     * BasePresenter calls this only on the first attach after a detach, so reattaching while
     * already attached does not start a second recording.
     */
    @Override
    protected void onAttached() {
        super.onAttached();

        if (isDetectionEnabled()) {
            isBadElckAllowed();
        }
    }

    @Override
    protected String getFilePrefix() {
        // Returns null until the first recording has set the path.
        return audioFilePath;
    }
}
