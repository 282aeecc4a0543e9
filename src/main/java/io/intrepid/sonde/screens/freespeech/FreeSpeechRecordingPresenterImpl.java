/*
 * Presenter for free-speech recording. On construction it builds a user repository from the
 * application's API client and database. It then takes the first incomplete free-speech exercise
 * of the selected study version as its test content, or asks the view to finish when no version is
 * selected. isBadElckAllowed converts the content's timer duration to milliseconds and starts the
 * view's navigation animation with it. The animation end calls startRecording, which advances
 * through onNavigateNext, and populateMetadata copies directions, the max-attempts flag and
 * timerDuration into the results metadata.
 */
package io.intrepid.sonde.screens.freespeech;

import f.b.n;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.audio.AudioRecorder;
import io.intrepid.sonde.base.ElckExercisePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.domain.model.Patient;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.models.CurrentExercise;
import io.intrepid.sonde.models.ExerciseType;
import io.intrepid.sonde.models.FreeSpeechResultsMetadata;
import io.intrepid.sonde.models.FreeSpeechTestContent;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.util.ExerciseHelper;

import java.util.concurrent.TimeUnit;

/**
 * Presenter implementation for free speech recording. Saves results to an instance of
 * {@link FreeSpeechResultsMetadata}.
 */

public class FreeSpeechRecordingPresenterImpl extends ElckExercisePresenter<FreeSpeechRecordingView, FreeSpeechResultsMetadata>
        implements FreeSpeechRecordingPresenter {
    /**
     * Stays null when no study version is selected; populateMetadata checks for that.
     */
    private FreeSpeechTestContent testContent;
    /**
     * Static, so every instance shares it, and the second constructor's assignment applies to all
     * of them; the value is in milliseconds and is what populateMetadata records.
     */
    public static  int timerDuration = 15000;

    private UserRepositoryImpl userRepository;

    public FreeSpeechRecordingPresenterImpl(FreeSpeechRecordingView view, PresenterDependencies presenterDependencies, CurrentExercise currentExercise, FreeSpeechResultsMetadata metadata, AudioRecorder audioRecorder) {
        super(view, presenterDependencies, currentExercise, metadata, audioRecorder);
        userRepository = new UserRepositoryImpl(SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().userDao(), new UserDataMapper());
        SharedPreferenceStore.getInstance(SondeApplication.getInstance());

        // Must run after userRepository is assigned, since loadTestContent reads the selected
        // version from it.
        loadTestContent(view);
    }

    public FreeSpeechRecordingPresenterImpl(FreeSpeechRecordingView view, PresenterDependencies presenterDependencies, CurrentExercise currentExercise, FreeSpeechResultsMetadata metadata, AudioRecorder audioRecorder,int timerDuration) {
        super(view, presenterDependencies, currentExercise, metadata, audioRecorder);
        userRepository = new UserRepositoryImpl(SondeRetrofitClient.getApi(SondeApplication.getInstance()), SondeApplication.getInstance().getDatabase().userDao(), new UserDataMapper());
        SharedPreferenceStore.getInstance(SondeApplication.getInstance());
        loadTestContent(view);
        // Assigned after loadTestContent, replacing the 15000 ms default for every instance.
        this.timerDuration = timerDuration;

    }

    private int loadSpConfig() {
        // Converts seconds to milliseconds and casts to int: a timer duration of 20 gives 20 *
        // 1000 = 20000.
        return (int) (testContent.getTimerDuration() * TimeUnit.SECONDS.toMillis(1));
    }

    private void loadTestContent(FreeSpeechRecordingView view) {
        Version activeVersion = userRepository.getSelectedStudyVersion();
        if (activeVersion != null) {
            // The index selects from the free-speech list of the same content; the element is cast
            // to ExerciseType and its test content to FreeSpeechTestContent, so another element
            // type throws ClassCastException.
            int index = ExerciseHelper.firstIncompleteFreeSpeechIndex(activeVersion.getContent());
            testContent = (FreeSpeechTestContent) ((ExerciseType) activeVersion.getContent().getFreeSpeechExercise().get(index)).getTestContent();
        } else {
            // No selected version leaves testContent null and asks the view to finish.
            view.finishWithResult();
        }
    }

    @Override
    protected void isBadElckAllowed() {
        super.isBadElckAllowed();
        // Starts the countdown animation after the base handling, with the length taken from the
        // test content rather than from timerDuration.
        view.animateNavigation(loadSpConfig());
    }

    @Override
    public void startRecording() {

        // Advances only when a view is attached and this is not the first measure activity;
        // otherwise the call does nothing.
        if(view != null && !isFirstMeasureActivity())
            onNavigateNext();
    }

    @Override
    protected void populateMetadata(SondeUser user, Patient patient) {
        super.populateMetadata(user, patient);
        if (testContent != null)
            metadata.setDirections(testContent.getDirections());
        // The prompt field receives the max-attempts boolean rather than prompt text.
        metadata.setPrompt(hasReachedElckMaxAttempts());
        // Records the static timerDuration, which can differ from the animation length that
        // loadSpConfig computes.
        metadata.setTimerDuration(timerDuration);
    }

    @Override
    public void onNavigateNext() {
        super.onNavigateNext();
    }

    @Override
    public void onSkip() {
        // Calls n.b with 200 milliseconds, passes the result through applySchedulersFlowable via
        // a, and gives d a callback that ignores its argument and calls
        // scheduleFirstActivityEvents.
        n.b(200L, TimeUnit.MILLISECONDS)
                .a(applySchedulersFlowable())
                .d(aLong -> {
                    scheduleFirstActivityEvents();
                });
    }
}
