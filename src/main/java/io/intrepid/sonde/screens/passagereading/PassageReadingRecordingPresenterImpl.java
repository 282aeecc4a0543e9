/*
 * Runs the passage reading recording session and tracks which page is shown, so the main button
 * reads next or finished. The constructor builds a user repository and loads the passage content
 * for the selected study version. The view then reports the page count through setTotalPages and
 * page changes through setCurrentPage, and each of these recalculates the button state.
 * onNavigateNext either advances the pager, or hands over to the base exercise flow on the last
 * page.
 */
package io.intrepid.sonde.screens.passagereading;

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
import io.intrepid.sonde.models.PassageReadingResultsMetadata;
import io.intrepid.sonde.models.PassageReadingTestContent;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.util.ExerciseHelper;
import io.sonde.R;

import java.util.concurrent.TimeUnit;

public class PassageReadingRecordingPresenterImpl extends ElckExercisePresenter<PassageReadingRecordingView, PassageReadingResultsMetadata> implements PassageReadingRecordingPresenter {

    private final UserRepositoryImpl repository;
    private PassageReadingTestContent testContent;
    private int totalPages;
    /**
     * Zero-based page index; it stays 0 until the view reports a change.
     */
    private int currentPage;

    public PassageReadingRecordingPresenterImpl(PassageReadingRecordingView view, PresenterDependencies presenterDependencies, CurrentExercise currentExercise, PassageReadingResultsMetadata resultsMetadata, AudioRecorder audioRecorder) {
        super(view, presenterDependencies, currentExercise, resultsMetadata, audioRecorder);
        this.repository = new UserRepositoryImpl(
                SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().userDao(),
                new UserDataMapper());
        SharedPreferenceStore.getInstance(SondeApplication.getInstance());
        loadTestContent(view);
    }

    @Override
    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
        if (totalPages <= 1) {
            view.showPassageText();
        } else {
            view.showPagerView();
        }
        loadSpConfig();
    }

    /**
     * Example: with 3 pages, pages 0 and 1 show next, while page 2 shows finished and hides
     * navigation. With 1 page, page 0 shows finished and navigation stays visible.
     */
    private void loadSpConfig() {
        if (continueWithoutElck()) {
            this.view.setPrimaryText(R.string.finished);
            if (!loadStudyVersionContent()) {
                view.hideNavigation();
            }
        } else {
            this.view.setPrimaryText(R.string.next);
        }
    }


    private boolean continueWithoutElck() {
        return this.currentPage == this.totalPages - 1;
    }


    private boolean loadStudyVersionContent() {
        return this.totalPages == 1;
    }

    /**
     * Before the last page this moves the pager forward. The activity's page listener then reports
     * the new page through setCurrentPage, which updates the button.
     */
    @Override
    public void onNavigateNext() {
        if (continueWithoutElck()) {
            super.onNavigateNext();
        } else {
            view.setPage(currentPage + 1);
            view.restartRecording();
        }
    }

    @Override
    public void onSkip() {
        n.b(200L, TimeUnit.MILLISECONDS)
                .a(this.applySchedulersFlowable())
                .d((tick) -> this.scheduleFirstActivityEvents());
    }

    @Override
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        loadSpConfig();
    }

    /**
     * Picks the first incomplete passage of the selected study version. With no selected version
     * the view is finished and testContent stays null.
     */
    private void loadTestContent(PassageReadingRecordingView view) {

        Version studyVersion = repository.getSelectedStudyVersion();

        if (studyVersion != null) {

            int passageIndex = ExerciseHelper.firstIncompletePassageIndex(studyVersion.getContent());
            ExerciseType testContentType = studyVersion.getContent().getPassageReadingExercise().get(passageIndex);
            PassageReadingTestContent test = (PassageReadingTestContent) testContentType.getTestContent();

            testContent = test;
        } else {
            view.finishWithResult();
        }
    }

    @Override
    protected void populateMetadata(SondeUser user, Patient patient) {
        super.populateMetadata(user, patient);
        // testContent is null when no study version was selected, so directions are recorded only
        // when content was loaded.
        if (testContent != null) {
            metadata.setDirections(testContent.getDirections());
        }
        metadata.setPrompt(hasReachedElckMaxAttempts());
    }
}
