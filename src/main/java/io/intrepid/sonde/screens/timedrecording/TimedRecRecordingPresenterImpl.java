/*
 * Drives a timed recording. On construction it loads the test content of the first incomplete
 * timed recording exercise in the selected study version, or asks the view to finish when no
 * version is selected. Once attached, it shows the prompt. When isBadElckAllowed runs, it starts
 * the navigation animation for the exercise timer length in milliseconds. The end of that
 * animation advances to the next step unless this is the first measure activity. populateMetadata
 * copies the directions, prompt and timer length into the results metadata.
 */
package io.intrepid.sonde.screens.timedrecording;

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
import io.intrepid.sonde.models.TimedRecResultsMetadata;
import io.intrepid.sonde.models.TimedRecTestContent;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.util.ExerciseHelper;

import java.util.concurrent.TimeUnit;

public class TimedRecRecordingPresenterImpl extends ElckExercisePresenter<TimedRecRecordingView,
        TimedRecResultsMetadata> implements TimedRecRecordingPresenter {

    private final UserRepositoryImpl repository;
    private TimedRecTestContent testContent;

    public TimedRecRecordingPresenterImpl(TimedRecRecordingView view,
                                          PresenterDependencies dependencies,
                                          CurrentExercise currentExercise,
                                          TimedRecResultsMetadata metadata,
                                          AudioRecorder audioRecorder) {
        super(view, dependencies, currentExercise, metadata, audioRecorder);
        // The repository must be assigned before loadTestContent runs, because that method reads
        // the selected study version from it.
        this.repository = new UserRepositoryImpl(
                SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().userDao(),
                new UserDataMapper());
        SharedPreferenceStore.getInstance(SondeApplication.getInstance());
        loadTestContent(view);

    }

    /**
     * Returns the prompt and also passes it to sendResults, so each call (from onAttached and from
     * populateMetadata) sends it again. It requires testContent to be loaded.
     */
    private String loadSpConfig() {
        String textToShow = testContent.getPrompt();
        sendResults(testContent.getPrompt());
        return textToShow;
    }

    private int continueWithoutElck() {
        // Converts the timer duration from seconds to milliseconds: a duration of 30 gives 30 *
        // 1000 = 30000. The product is formed before the cast to int.
        long duration = TimeUnit.SECONDS.toMillis(1);
        return (int) (testContent.getTimerDuration() * duration);
    }

    private void loadTestContent(TimedRecRecordingView view) {

        Version version = repository.getSelectedStudyVersion();
        if (version != null) {
            // The index picks the first timed recording exercise that is not complete. That entry
            // is cast to ExerciseType, and its test content is cast to TimedRecTestContent.
            int exerciseIndex = ExerciseHelper.firstIncompleteTimedRecIndex(version.getContent());
            ExerciseType exerciseType = (ExerciseType) version.getContent().getTimedRecExercise().get(exerciseIndex);
            testContent = (TimedRecTestContent) exerciseType.getTestContent();
        } else {
            // With no selected version, no test content is loaded: testContent stays null and the
            // view is asked to finish.
            view.finishWithResult();
        }
    }

    @Override
    protected void isBadElckAllowed() {
        super.isBadElckAllowed();
        // The animation lasts as long as the exercise timer, and its end comes back through
        // onAnimationFinished.
        view.animateNavigation(continueWithoutElck());
    }

    @Override
    public void onAnimationFinished() {
        // The step is skipped while the presenter has no view. On the first measure activity, no
        // automatic advance happens.
        if (view != null) {
            if (!this.isFirstMeasureActivity()) {
                this.onNavigateNext();
            }
        }
    }

    @Override
    protected void populateMetadata(SondeUser user, Patient patient) {
        super.populateMetadata(user, patient);
        metadata.setDirections(testContent.getDirections());
        metadata.setPrompt(loadSpConfig());
        // Stored in milliseconds, the same value used as the animation length.
        metadata.setTimerDuration(continueWithoutElck());
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        view.showContent(loadSpConfig());
    }

    @Override
    public void onNavigateNext() {
        super.onNavigateNext();
    }

    @Override
    public void onSkip() {
        // A 200 millisecond timed source, run through applySchedulersFlowable, calls
        // scheduleFirstActivityEvents. Its subscription is added to disposables alongside the
        // presenter's other subscriptions.
        f.b.b0.b subscriptions = n.b(200L, TimeUnit.MILLISECONDS)
                .a(applySchedulersFlowable())
                .d(tick -> scheduleFirstActivityEvents());
        disposables.b(subscriptions);
    }
}
