/*
 * Presenter that runs one pass of the focus exercise and chooses what comes next. The constructor
 * loads the selected study version and takes the current run from the saved progress of the focus
 * exercise picked by firstIncompleteFocusIndex. Each pass, isBadElckAllowed builds a fresh set of
 * randomized word and color prompts, and showNextPrompt displays them one at a time, each for the
 * configured timing. onSkip then saves the incremented progress and either completes the set or
 * opens the next screen, switching from low load to high load from the halfway run onward.
 * populateMetadata records the pass's prompts, counts and durations.
 */
package io.intrepid.sonde.screens.focus;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.audio.AudioRecorder;
import io.intrepid.sonde.base.ElckExercisePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.domain.model.Patient;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.models.CurrentExercise;
import io.intrepid.sonde.models.Exercise;
import io.intrepid.sonde.models.FocusResultsMetadata;
import io.intrepid.sonde.models.FocusTestContent;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.util.ExerciseHelper;
import io.sonde.R;

import java.util.Random;
import java.util.concurrent.TimeUnit;

class FocusExercisePresenter extends ElckExercisePresenter<FocusView, FocusResultsMetadata> implements FocusPresenterContract {

    private final UserRepositoryImpl studyRepository;

    private int focusExerciseIndex;
    private Version studyVersion;
    private FocusTestContent focusTestContent;
    /**
     * Zero-based run read from saved progress. getProgress reports it one-based, so run 0 is shown
     * as 1 of N.
     */
    private int currentRun;

    /**
     * Array of the prompts that will be shown for this run through
     */
    private String[] prompts;
    /**
     * Filled by shufflePrompts: prompts holds the displayed words, promptTexts the word matching
     * each displayed color, and promptColors the color drawn.
     */
    private String[] promptTexts;
    private int[] promptColors;
    /**
     * Position of the prompt currently on screen, reset to 0 for each pass.
     */
    private int promptIndex;

    FocusExercisePresenter(FocusView focusView,
                           PresenterDependencies presenterDependencies,
                           CurrentExercise currentExercise,
                           FocusResultsMetadata metadata,
                           AudioRecorder audioRecorder) {
        super(focusView, presenterDependencies, currentExercise, metadata, audioRecorder);

        studyRepository = new UserRepositoryImpl(
                SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().userDao(),
                new UserDataMapper());
        loadStudyVersion(focusView);
    }

    private void loadStudyVersion(FocusView focusView) {
        studyVersion = studyRepository.getSelectedStudyVersion();
        if (studyVersion != null) {
            // Run state is only set when a version is stored. Otherwise the view is told to finish
            // and these fields keep their defaults.
            focusExerciseIndex = ExerciseHelper.firstIncompleteFocusIndex(studyVersion.getContent());
            focusTestContent = studyVersion.getContent().getFocusExercise().get(focusExerciseIndex).getTestContent();
            currentRun = focusTestContent.getFocusExerciseProgress();
        } else {
            focusView.finishWithResult();
        }
    }

    @Override
    protected boolean setExerciseComplete() {
        return true;
    }

    @Override
    protected void populateMetadata(SondeUser user, Patient patient) {
        super.populateMetadata(user, patient);

        // The run is recorded one-based, matching what showRunProgress displays.
        metadata.setRun(getProgress());
        metadata.setRunCount(getRunCount());

        metadata.setPromptText(prompts);
        metadata.setPromptColors(promptTexts);
        metadata.setPromptDisplayDuration(getPromptDisplayDuration());
        metadata.setTimerDuration(getTimerDuration());

        applyDirections();
    }

    @Override
    public void onNavigateNext() {
        super.onNavigateNext();
    }

    @Override
    protected void isBadElckAllowed() {
        super.isBadElckAllowed();

        // Sets up one pass: one-based progress, a navigation animation as long as all prompts
        // together, and a primary button that reads finished on the last run and next round
        // otherwise.
        view.showRunProgress(getProgress(), getRunCount());

        view.setNavigationProgress(getTimerDuration());

        view.setPrimaryText(isLastRun() ? R.string.finished : R.string.next_round);

        int promptCount = getPromptCount();
        // The arrays are rebuilt for each pass and must exist before showNextPrompt runs, since it
        // reads prompts and promptColors.
        prompts = new String[promptCount];
        promptTexts = new String[promptCount];
        promptColors = new int[promptCount];
        shufflePrompts(prompts, promptTexts, promptColors);
        promptIndex = 0;
        showNextPrompt();
    }

    private void showNextPrompt() {
        // Stops once promptIndex reaches prompts.length, and with a word count of 0 nothing is
        // shown.
        if (prompts.length - promptIndex > 0) {
            view.showFocusEvent(prompts[promptIndex], promptColors[promptIndex]);

            // Wait for the prompt display duration before showing the next prompt
            disposables.b(f.b.n.b(getPromptDisplayDuration(), TimeUnit.MILLISECONDS)
                    .a(observeScheduler)
                    .d(aLong -> {
                        // The index is advanced before recursing, so each callback shows the
                        // following prompt and the chain ends after the last one.
                        ++promptIndex;
                        showNextPrompt();
                    }));
        }
    }

    @Override
    public void onSkip() {

        // Progress is saved before branching, so a presenter created for the next screen reads the
        // next run through loadStudyVersion.
        focusTestContent.setFocusExerciseProgress(currentRun + 1);
        studyRepository.setSelectedStudyVersion(studyVersion);

        if (isLastRun()) {
            markExerciseSetCompleted();
            scheduleFirstActivityEvents();
        } else {
            String activityId = studyVersion.getContent().getFocusExercise().get(focusExerciseIndex).getActivityId();
            String taskId = studyVersion.getContent().getFocusExercise().get(focusExerciseIndex).getTestContent().getTaskId();
            String language = studyVersion.getContent().getFocusExercise().get(focusExerciseIndex).getLanguage();
            switch (currentExercise.getExerciseType()) {
                case FOCUS_LOW_LOAD:
                    // Example with a run count of 4: halfway means currentRun >= 4/2 - 1 = 1. Run
                    // 0 repeats low load through the countdown, runs 1 and 2 open high load, and
                    // run 3 is the last and completes the set.
                    if (isHalfwayRun()) {
                        CurrentExercise currentExercise = new CurrentExercise(Exercise.FOCUS_HIGH_LOAD, activityId, taskId, studyVersion.getContent().getFocusExercise().get(focusExerciseIndex).getEnergyMeterConfig(), language);
                        view.openHighLoad(currentExercise);
                    } else {
                        CurrentExercise currentExercise = new CurrentExercise(Exercise.FOCUS_LOW_LOAD, activityId, taskId, studyVersion.getContent().getFocusExercise().get(focusExerciseIndex).getEnergyMeterConfig(), language);
                        view.startCountdown(currentExercise);
                    }
                    break;
                case FOCUS_HIGH_LOAD:
                    CurrentExercise currentExercise = new CurrentExercise(Exercise.FOCUS_HIGH_LOAD, activityId, taskId, studyVersion.getContent().getFocusExercise().get(focusExerciseIndex).getEnergyMeterConfig(), language);
                    view.openCountdown(currentExercise);
                    break;
                // Other exercise types return here without calling finishWithResult.
                default:
                    return;
            }
            view.finishWithResult();
        }
    }

    private boolean isLastRun() {
        // With a run count of 4, only runs 3 and above count as the last run.
        return currentRun >= getRunCount() - 1;
    }

    private boolean isHalfwayRun() {
        // Uses integer division, so a run count of 5 gives 5/2 - 1 = 1, the same threshold as a
        // run count of 4.
        return currentRun >= getRunCount() / 2 - 1;
    }

    private int getTimerDuration() {
        // Total length of a pass, e.g. timing 2 and 10 words give 2000 × 10 = 20000 ms.
        return getPromptDisplayDuration() * getPromptCount();
    }

    private int getRunCount() {
        return focusTestContent.getRequiredRunCount();
    }

    private int getPromptDisplayDuration() {
        // Timing is taken as seconds, converted to milliseconds, then truncated to int.
        return (int) (TimeUnit.SECONDS.toMillis(1) * focusTestContent.getTiming());
    }

    private int getPromptCount() {
        return focusTestContent.getWordCount();
    }

    private int getProgress() {
        return currentRun + 1;
    }

    /**
     * Fills the three arrays in place, using words from getPrompts for the exercise language and
     * colors from getFocusColors. Both are indexed with the same index, so they must be the same
     * length and aligned.
     */
    void shufflePrompts(String[] prompts, String[] promptTexts, int[] promptColors) {
        String[] colorWords = view.getPrompts(currentExercise.getLanguage());
        int[] colorValues = view.getFocusColors();

        Random random = new Random();
        int prevPromptIndex = -1;
        for (int i = 0; i < prompts.length; i++) {
            int promptIndex;
            do {
                // Redraws until the word differs from the previous one, e.g. with words w0..w2,
                // after w1 only w0 or w2 is kept.
                promptIndex = random.nextInt(colorWords.length);
            } while (promptIndex == prevPromptIndex); // ensure that two of the same prompts do not show in a row

            prompts[i] = colorWords[promptIndex];
            switch (currentExercise.getExerciseType()) {
                // Low load: the displayed word and its color share an index, so the color matches
                // the word.
                case FOCUS_LOW_LOAD:
                    promptTexts[i] = prompts[i];
                    promptColors[i] = colorValues[promptIndex];
                    break;
                case FOCUS_HIGH_LOAD:
                    // High load: a second index different from the word's is drawn, e.g. word w1
                    // shown in color c2. promptTexts then stores w2, the word for the color
                    // actually shown.
                    int promptTextIndex;
                    do {
                        promptTextIndex = random.nextInt(colorValues.length);
                    } while (promptIndex == promptTextIndex);

                    promptTexts[i] = colorWords[promptTextIndex];
                    promptColors[i] = colorValues[promptTextIndex];
                    break;
            }
            prevPromptIndex = promptIndex;
        }
    }

    private void applyDirections() {
        // Any type other than FOCUS_HIGH_LOAD records the low-load directions.
        switch (currentExercise.getExerciseType()) {
            case FOCUS_HIGH_LOAD:
                metadata.setDirections(focusTestContent.getDirectionsHighLoad());
                break;
            case FOCUS_LOW_LOAD:
            default:
                metadata.setDirections(focusTestContent.getDirectionsLowLoad());
                break;
        }
    }

}
