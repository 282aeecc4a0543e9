/*
 * Runs an exercise intro screen through two steps, ABOUT then DIRECTIONS, and shows different
 * prompts depending on whether the current exercise is completed. updateCompletionState sets
 * completionState and setStep sets step; dispatchCompletion and onContinueClicked switch on both,
 * so completionState has to be set before they are called. The study version comes from
 * UserRepositoryImpl and is refreshed in onAttached, where a finished exercise sends the view to
 * its completed state or home. The presenter also plays the matching passage audio with a
 * MediaPlayer and streams percentage progress to the view once a second.
 */
package io.intrepid.sonde.base;

import android.media.MediaPlayer;

import f.b.b0.b;
import f.b.n;
import f.b.s;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.di.PreferenceStore;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.models.AudioData;
import io.intrepid.sonde.models.Content;
import io.intrepid.sonde.models.CurrentExercise;
import io.intrepid.sonde.models.ExerciseTypeEnum;
import io.intrepid.sonde.models.PassageReadingTestContent;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.util.ExerciseHelper;
import io.intrepid.sonde.util.FileUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public abstract class  ExercisePresenter<T extends RecordingView> extends BasePresenter<T> implements RecordingPresenter<T> {

    /**
     * Null until setStep runs.
     */
    private Step step;

    /**
     * Null until updateCompletionState runs.
     */
    private CompletionState completionState;

    private final UserRepositoryImpl userRepository;

    private Version studyVersion;

    private CurrentExercise currentExercise;

    private PreferenceStore sessionHelper;

    /**
     * True when no playback has started on the current player; playAudio builds a new player only
     * in this state.
     */
    private boolean playerIdle = true;

    private MediaPlayer mediaPlayer = null;

    /**
     * Whole seconds already played; progress tracking resumes counting from here.
     */
    private int elapsedSeconds = 0;

    /**
     * Playback position in milliseconds, saved on pause and sought to on resume.
     */
    private int seekPosition;

    public ExercisePresenter(T view, PresenterDependencies presenterDependencies, CurrentExercise currentExercise) {
        super(view, presenterDependencies);
        sessionHelper = presenterDependencies.getDataStore();
        userRepository = new UserRepositoryImpl(
                SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().userDao(),
                new UserDataMapper()
        );
        this.currentExercise = currentExercise;
        // Loaded once here and loaded again in onAttached.
        studyVersion = userRepository.getSelectedStudyVersion();
    }

    private void dispatchCompletion() {
        switch (completionState) {
            case COMPLETED:
                dispatchCompleted();
                break;
            case UNCOMPLETED:
                dispatchUncompleted();
                break;
        }
    }

    private void dispatchUncompleted() {
        view.hideAboutPanel();
        view.hidePrompt();
        // Step ordinals are the indices passed to showStepAt: ABOUT is 0 and DIRECTIONS is 1.
        switch (step) {
            case ABOUT:
                view.showPromptRes(io.sonde.R.string.directions);
                view.showStepAt(Step.ABOUT.ordinal());
                break;

            case DIRECTIONS:
                view.showPromptRes(io.sonde.R.string.lets_begin);
                view.showStepAt(Step.DIRECTIONS.ordinal());
                break;
        }
    }

    private void resolveStartScreen() {
        // Does nothing unless the current exercise is already complete.
        if (!ExerciseHelper.isCurrentExerciseComplete(studyVersion, currentExercise)) return;

        // The completed state is shown only when the first exercise is done, none are pending and
        // stored measures exist; any other case goes home.
        if (isExerciseEligible() && hasUserMeasures()) {
            view.showCompletedState();
        } else {
            view.navigateToHome();
        }
    }

    private boolean isExerciseEligible() {
        int pendingExercises = ExerciseHelper.countPendingExercises(studyVersion);
        return ExerciseHelper.isFirstExerciseComplete(studyVersion) && pendingExercises == 0;
    }

    private boolean hasUserMeasures() {
        return sessionHelper.getUserMeasures().length > 0;
    }

    private String findAudioKey(Content content, CurrentExercise currentExercise) {
        // Only passage reading exercises with loaded content have audio. The first entry with this
        // activity id that is not complete and has audio gives the key, its id text followed by
        // its title; anything else returns an empty string, which updateHasAudio reads as no
        // audio.
        if (currentExercise.getExerciseType().getExerciseType() == ExerciseTypeEnum.PASSAGE_READING && content != null) {
            for (int i = 0; i < content.getPassageReadingExercise().size(); i++) {
                String activityId = content.getPassageReadingExercise().get(i).getActivityId();
                AudioData audio = ((PassageReadingTestContent) content.getPassageReadingExercise().get(i).getTestContent()).getAudio();
                if (currentExercise.getActivityId().equals(activityId) &&
                        !content.getPassageReadingExercise().get(i).isExerciseComplete() &&
                        audio != null) {
                    return audio.getId().toString() + audio.getTitle();
                }
            }
        }
        return "";
    }

    /**
     * isPaused true pauses playback; false starts or resumes it.
     */
    private void playAudio(String filename, Boolean isPaused) {
        // A fresh player is built and prepared only when idle; a failed read becomes an unchecked
        // RuntimeException.
        if (playerIdle) {
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(FileUtils.getPassageAudioPath(filename));
                mediaPlayer.prepare();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        if(!isPaused) {
            // Resuming a paused player seeks back to the saved position; a new player starts from
            // the beginning.
            if (!playerIdle) mediaPlayer.seekTo(seekPosition);
            mediaPlayer.start();
            trackProgress(false);
            // On natural completion the player is released and the state reset, so the next call
            // builds a new player and progress counts from zero.
            mediaPlayer.setOnCompletionListener(mp -> {
                playerIdle = true;
                elapsedSeconds = 0;
                mediaPlayer.reset();
                mediaPlayer.release();
                view.onPlaybackFinished();
                mediaPlayer = null;
            });
            playerIdle = false;
        }else{
            // The position is saved before pausing so that trackProgress and the next resume use
            // it.
            seekPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.pause();
            trackProgress(true);
        }
    }

    private void dispatchCompleted() {
        switch (step) {
            case ABOUT:
                view.hideAboutPanel();
                view.hideDirections();
                view.showDirections();
                break;

            case DIRECTIONS:
                view.hideRecordingControls();
                view.hidePrompt();
                view.showPromptRes(io.sonde.R.string.lets_begin);
                break;
        }
    }

    @Override
    public void stopSessionIfActive() {
        if (sessionHelper.isOnboarded()) {
            sessionHelper.clearCache();
        }
    }

    @Override
    public void releasePlayer(){
        // Does nothing when no player exists; otherwise it releases the player and marks it idle
        // so the next playAudio builds a new one.
        if (mediaPlayer != null) {
            playerIdle = true;
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onContinueClicked() {
        // Uncompleted ABOUT advances to DIRECTIONS; uncompleted DIRECTIONS and the completed state
        // both open the exercise.
        switch (completionState) {
            case UNCOMPLETED:
                switch (step) {
                    case ABOUT:
                        setStep(Step.DIRECTIONS);
                        break;

                    case DIRECTIONS:
                        pushExercise(currentExercise);
                        break;
                }
                break;

            case COMPLETED:
                pushExercise(currentExercise);
                break;
        }
    }

    @Override
    public void setStep(Step state) {
        // A null step picks the starting step for the completion state: ABOUT when uncompleted,
        // DIRECTIONS when completed.
        if (state == null) {
            switch (completionState) {
                case UNCOMPLETED:
                    state = Step.ABOUT;
                    break;

                case COMPLETED:
                    state = Step.DIRECTIONS;
            }
        }
        this.step = state;
        dispatchCompletion();
    }

    @Override
    public void showAbout() {
        setStep(Step.ABOUT);
    }

    protected void pushExercise(CurrentExercise currentExercise) {
        // The call is skipped when no view is set.
        if (view != null) {
            view.showExercise(currentExercise);
        }
    }

    @Override
    public void updateCompletionState(boolean isFromDirections) {
        // The version is read into a local here, so the studyVersion field keeps its earlier
        // value. Coming from directions counts as completed whatever the stored progress.
        Version studyVersion = userRepository.getSelectedStudyVersion();
        if (isFromDirections || ExerciseHelper.isCurrentExerciseComplete(studyVersion, currentExercise)) {
            completionState = CompletionState.COMPLETED;
            view.showAllDone();
        } else {
            completionState = CompletionState.UNCOMPLETED;
            view.showUncompleted();
        }
    }

    @Override
    public CurrentExercise getCurrentExercise() {
        return currentExercise;
    }

    @Override
    public boolean isValid() {
        // The method always returns false; the user check reports to the view through
        // showAuthState instead. A completed exercise still on ABOUT is moved to DIRECTIONS and
        // may continue; otherwise the cache of an onboarded session is cleared.
        disposables.b(
            userRepository.getUser()
            .a(applySchedulersObservable())
            .a(
                (SondeUser user) -> {
                    boolean canContinue = false;
                    if (completionState == CompletionState.COMPLETED && step == Step.ABOUT) {
                        setStep(Step.DIRECTIONS);
                        canContinue = true;
                    } else if (sessionHelper.isOnboarded()) {
                        sessionHelper.clearCache();
                    }

                    view.showAuthState(user.isTechnicianLoggedIn(), canContinue);
                },
                (Throwable e) -> m.a.a.a(e)
            )
        );
        return false;
    }

    @Override
    public void togglePlayback(boolean canPlay) {
        // canPlay is passed as the isPaused argument of playAudio, so true pauses and false plays.
        playAudio(findAudioKey(studyVersion.getContent(), currentExercise), canPlay);
    }

    @Override
    public String getActivityTitle() {
        return ExerciseHelper.getDirections2(studyVersion.getContent(), currentExercise);
    }

    @Override
    public void setStepByIndex(int index) {
        // index must be an ordinal, 0 for ABOUT or 1 for DIRECTIONS; any other value throws
        // ArrayIndexOutOfBoundsException.
        setStep(Step.values()[index]);
    }

    @Override
    public void updateHasAudio() {
        String filename = findAudioKey(studyVersion.getContent(), currentExercise);
        view.setAudioAvailable(!filename.isEmpty());
    }

    /*
     * Starts the progress updates for the playing audio, or stops them and
     * keeps the elapsed time when the audio is paused.
     * */
    void trackProgress(boolean isPaused) {
        if (isPaused) {
            disposables.a();
            // Milliseconds become whole seconds, e.g. a pause at 12,500 ms stores 12, so resumed
            // progress continues from second 12.
            elapsedSeconds = seekPosition /1000;
        } else {
            // Duration in whole seconds. ProgressReducer keeps the first value of each pair it
            // gets with the one-second timer, so the timer only paces the values.
            int duration = mediaPlayer.getDuration() / 1000;
            n.a(elapsedSeconds, duration)
                    .a(n.a(0L, 1L, TimeUnit.SECONDS), ProgressReducer.INSTANCE)
                    .a(applySchedulersFlowable())
                    .a(new s<Integer>() {
                        @Override
                        public void a() {

                        }

                        @Override
                        public void a(b d) {
                            disposables.b(d);
                        }

                        @Override
                        public void b(Integer integer) {
                            // Percentage of the whole-second duration, e.g. 30 of 120 gives 25;
                            // values at or past the end are pinned to 100, and nothing is shown
                            // once the player is idle.
                            int progress = (integer * 100) / duration;
                            if(integer >= duration) progress = 100;
                            if(!playerIdle)view.showPlaybackProgress(progress);
                        }

                        @Override
                        public void a(Throwable e) {
                            m.a.a.a(e);
                        }
                    });
        }

    }

    @Override
    public String getExerciseLabel() {
        return ExerciseHelper.getAboutTextOfNextExercise(studyVersion.getContent(), currentExercise.getExerciseType());
    }

    @Override
    public Step getStep() {
        return step;
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        // Reloaded first so that resolveStartScreen sees the currently selected study version.
        studyVersion = userRepository.getSelectedStudyVersion();
        resolveStartScreen();
    }

    /**
     * The order matters: ordinals are sent to the view and read back by setStepByIndex.
     */
    public enum Step {
        ABOUT, DIRECTIONS
    }

    public enum CompletionState {
        COMPLETED,
        UNCOMPLETED
    }

}
