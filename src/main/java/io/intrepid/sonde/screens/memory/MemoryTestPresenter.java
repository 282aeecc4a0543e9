/*
 * Drives one run of a memory exercise. The constructor finds the first incomplete memory exercise
 * in the selected study version, reads its saved progress and picks a low or high digit load from
 * it. On attach, random digits and a random sentence go to the view to be played. The user then
 * repeats the sentence and, after onNavigateNext, the digits, and populateMetadata copies the
 * run's settings and timestamps into the results. onSkip saves the advanced progress and either
 * completes the exercise set on the last run or opens the countdown for the next run.
 */
package io.intrepid.sonde.screens.memory;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.audio.AudioRecorder;
import io.intrepid.sonde.base.ElckExercisePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.domain.model.Patient;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.models.CurrentExercise;
import io.intrepid.sonde.models.Exercise;
import io.intrepid.sonde.models.MemoryLoad;
import io.intrepid.sonde.models.MemoryResultsMetadata;
import io.intrepid.sonde.models.MemoryTestContent;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.util.DateTimeUtils;
import io.intrepid.sonde.util.ExerciseHelper;
import io.sonde.R;

import java.util.Random;
import java.util.concurrent.TimeUnit;

class MemoryTestPresenter extends ElckExercisePresenter<MemoryRecordingView, MemoryResultsMetadata> implements MemoryRecordingPresenter {

    /**
     * Pool of prompt sentences; pickRandomSentence draws one uniformly for each run.
     */
    private static final String[] SENTENCES = {
            "The quick brown fox jumped over the lazy dog",
            "Rice is often served in round bowls",
            "The small pup gnawed a hole in the sock",
            "A pound of sugar costs more than eggs"};
    private final UserRepositoryImpl studyVersionRepository;
    /**
     * Zero-based count of runs already done, read from the stored test content; getCurrentRun adds
     * one for display and metadata.
     */
    private int progress;
    private int exerciseIndex;
    /**
     * Set only by showStep; onNavigateNext switches on it, so onRecordingDone must have run first.
     */
    private Step step;
    /**
     * ISO UTC time when the user left the sentence step; metadata uses it as both the sentence end
     * and the digit start.
     */
    private String sentenceEndTime;
    private int[] digits;
    private String sentence;
    private Version studyVersion;
    /**
     * Chosen once in loadStudyVersion and used by onAttached to size the digit sequence.
     */
    private MemoryLoad load;
    private MemoryTestContent testContent;

    MemoryTestPresenter(MemoryRecordingView view, PresenterDependencies component,
                        CurrentExercise currentExercise, MemoryResultsMetadata metadata,
                        AudioRecorder audioRecorder) {
        super(view, component, currentExercise, metadata, audioRecorder);

        // Built from application singletons; used both to read the selected study version and to
        // write the updated progress back.
        studyVersionRepository =
                new UserRepositoryImpl(
                        SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                        SondeApplication.getInstance().getDatabase().userDao(),
                        new UserDataMapper());
        SharedPreferenceStore.getInstance(SondeApplication.getInstance());
        // Runs in the constructor so testContent, progress and load are set before onAttached
        // reads them; with no selected version the view is told to finish.
        loadStudyVersion();
    }

    @Override
    protected boolean isDetectionEnabled() {
        return false;
    }

    @Override
    public void onRecordingDone() {
        view.showPrompt();
        isBadElckAllowed();
        // After recording, the sentence prompt comes first, and the numbers prompt follows on the
        // next navigation.
        showStep(Step.REPEAT_SENTENCE);
    }

    void showStep(final Step step) {
        this.step = step;
        switch (this.step) {
            case REPEAT_SENTENCE:
                view.showCounter(R.string.memory_repeat_sentence_prompt);
                view.setPrimaryText(R.string.next);
                break;
            case REPEAT_NUMBERS:
                view.showCounter(R.string.memory_repeat_number_seq_prompt);
                // The last run gets the finished label, e.g. with 4 required runs, progress 3
                // shows finished and progress 0 to 2 show next round.
                view.setPrimaryText(isLastRun() ? R.string.finished : R.string.next_round);
                break;
            default:
                break;
        }
    }

    @Override
    protected void populateMetadata(SondeUser user, Patient patient) {
        super.populateMetadata(user, patient);
        // One-based run number, e.g. saved progress 2 is reported as run 3.
        metadata.setRun(getCurrentRun());
        metadata.setRunCount(getRequiredRunCount());
        metadata.setDigits(digits);
        metadata.setSentence(sentence);
        metadata.setInterDigitDelay(getInterDigitDelayMillis());
        metadata.setPreSentencePause(getPreSentencePauseMillis());
        metadata.setPostSentencePause(getPostSentencePauseMillis());
        metadata.setRecordingStartTime(startTimestamp);
        // sentenceEndTime splits the recording: the sentence spans the start to sentenceEndTime,
        // and the digits span sentenceEndTime to the end time read from metadata.
        metadata.setRepeatSentenceEndTime(sentenceEndTime);
        metadata.setDirections(testContent.getDirections());
        metadata.setSentenceStartTime(startTimestamp);
        metadata.setSentenceEndTime(sentenceEndTime);
        metadata.setDigitStartTime(sentenceEndTime);
        metadata.setDigitEndTime(metadata.getEndTime());
    }

    @Override
    public void onNavigateNext() {
        switch (step) {
            case REPEAT_SENTENCE:
                // The first press ends the sentence step and stamps its end time.
                sentenceEndTime = DateTimeUtils.nowIsoUtc();
                showStep(Step.REPEAT_NUMBERS);
                view.onRecordingComplete();
                break;
            case REPEAT_NUMBERS:
                // The second press, on the numbers step, leaves the flow to the base class.
                super.onNavigateNext();
                break;
            default:
                break;
        }

    }

    @Override
    public void onSkip() {
        // The saved progress is advanced before the last-run check, but isLastRun reads the
        // unchanged field, e.g. with 4 runs and progress 3 the saved value becomes 4 and is then
        // reset to 0.
        testContent.setMemoryExerciseProgress(progress + 1);
        studyVersionRepository.setSelectedStudyVersion(studyVersion);

        if (isLastRun()) {
            // Resets progress so that the exercise set's next pass starts again from run one.
            testContent.setMemoryExerciseProgress(0);
            studyVersionRepository.setSelectedStudyVersion(studyVersion);

            markExerciseSetCompleted();
            scheduleFirstActivityEvents();
        } else { /* Not the last run, open the countdown screen for the next run */
            // Re-reads the version just saved so that the countdown is built for the same
            // exerciseIndex with its activity, task, language and energy-meter settings.
            Version selectedStudyVersion = studyVersionRepository.getSelectedStudyVersion();

            final String activityId = selectedStudyVersion.getContent().getMemoryExercise().get(exerciseIndex).getActivityId();
            final String taskId = ((MemoryTestContent) selectedStudyVersion.getContent().getMemoryExercise().get(exerciseIndex).getTestContent()).getTaskId();
            final String language = selectedStudyVersion.getContent().getMemoryExercise().get(exerciseIndex).getLanguage();
            final CurrentExercise exercise = new CurrentExercise(Exercise.MEMORY, activityId, taskId, selectedStudyVersion.getContent().getMemoryExercise().get(exerciseIndex).getEnergyMeterConfig(), language);

            view.opencountdown(exercise);
            // The countdown screen has already been started, so this screen closes.
            view.finishWithResult();
        }
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        view.showProgress(getCurrentRun(), getRequiredRunCount());
        // Digit count depends on the load chosen at construction; a load matching neither case
        // gives an empty array.
        digits = generateDigits(digitsCountForLoad(load));
        sentence = pickRandomSentence();
        // The view plays the digits and the sentence using the pause and delay values converted to
        // milliseconds.
        view.showSequence(digits, getInterDigitDelayMillis(), sentence, getPreSentencePauseMillis(), getPostSentencePauseMillis());
    }

    private int getInterDigitDelayMillis() {
        return secondsToMillis(testContent.getInterDigitDelay());
    }

    private int getCurrentRun() {
        return progress + 1;
    }

    private int getPostSentencePauseMillis() {
        return secondsToMillis(testContent.getPauseAfterSentences());
    }

    private int getPreSentencePauseMillis() {
        return secondsToMillis(testContent.getPauseBeforeSentences());
    }

    private int getRequiredRunCount() {
        return testContent.getRequiredRunCount();
    }

    private String pickRandomSentence() {
        final Random random = new Random();
        return SENTENCES[random.nextInt(SENTENCES.length)];
    }

    private void loadStudyVersion() {
        studyVersion = studyVersionRepository.getSelectedStudyVersion();
        if (studyVersion != null) {
            this.exerciseIndex = ExerciseHelper.firstIncompleteMemoryIndex(studyVersion.getContent());
            this.testContent = (MemoryTestContent) studyVersion.getContent().getMemoryExercise().get(exerciseIndex).getTestContent();
            this.progress = testContent.getMemoryExerciseProgress();
            // The first half of the runs use low load, and the rest use high load: with 4 runs,
            // progress 0 and 1 are LOW and 2 and 3 are HIGH; with 5, integer halving gives 2, so
            // progress 2 to 4 are HIGH.
            this.load = progress < (getRequiredRunCount() / 2) ? MemoryLoad.LOW : MemoryLoad.HIGH;
        } else {
            view.finishWithResult();
        }
    }

    private boolean isLastRun() {
        // True when this run is the final one, e.g. progress 3 of 4 required runs.
        return progress == getRequiredRunCount() - 1;
    }

    /**
     * Returns the number of digits to show depending on the load.
     */
    private int digitsCountForLoad(MemoryLoad load) {
        switch (load) {
            case LOW:
                return testContent.getLowLoadDigitsCount();
            case HIGH:
                return testContent.getHighLoadDigitsCount();
            default:
                // Zero for any other load, which makes generateDigits return an empty array.
                return 0;
        }
    }

    private int secondsToMillis(float seconds) {
        // Scales by 1000 and truncates toward zero: 1.25 s becomes 1250 ms, and 0.0004 s becomes
        // 0.
        return (int) (seconds * TimeUnit.SECONDS.toMillis(1));
    }

    private int[] generateDigits(int howMany) {
        final int[] digits = new int[howMany];
        final Random random = new Random();
        for (int i = 0; i < howMany; i++) {
            // Since 100 is a multiple of 10, the value modulo 10 gives each digit from 0 to 9
            // equally often, e.g. 47 gives 7.
            final int number = random.nextInt(100);
            digits[i] = number % 10;
        }
        return digits;
    }

    /**
     * Prompts shown after recording, in order: the sentence first, then the digits.
     */
    enum Step {
        REPEAT_SENTENCE,
        REPEAT_NUMBERS
    }
}
