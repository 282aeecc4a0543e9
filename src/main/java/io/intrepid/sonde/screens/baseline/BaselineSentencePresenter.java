/*
 * Presenter for a baseline sentence-reading exercise. It extends the shared recording-exercise
 * flow. When metadata is populated, it looks up the selected study version, finds the first
 * baseline exercise not yet done, and copies that exercise's reading directions into the results
 * metadata. If no study version is selected, it tells the view to finish instead. Skipping only
 * schedules first-activity events and does not call the superclass skip.
 */
package io.intrepid.sonde.screens.baseline;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.audio.AudioRecorder;
import io.intrepid.sonde.base.ElckExercisePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.domain.model.Patient;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.models.BaselineSentenceResultsMetadata;
import io.intrepid.sonde.models.BaselineTestContent;
import io.intrepid.sonde.models.CurrentExercise;
import io.intrepid.sonde.models.ExerciseType;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.util.ExerciseHelper;

class BaselineSentencePresenter extends ElckExercisePresenter<BaselineSentenceRecordingView, BaselineSentenceResultsMetadata> implements BaselineSentenceRecordingPresenter {
    
    /**
     * Built per presenter instance from the application's API client, its database user DAO and a
     * new mapper. Here it is only used to read the selected study version.
     */
    private final UserRepositoryImpl userRepository = new UserRepositoryImpl(SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                                                                         SondeApplication.getInstance().getDatabase().userDao(), new UserDataMapper());
    
    BaselineSentencePresenter(BaselineSentenceRecordingView view, PresenterDependencies dependencies, 
                              CurrentExercise currentExercise, BaselineSentenceResultsMetadata resultsMetadata, AudioRecorder audioRecorder) {
        super(view, dependencies, currentExercise, resultsMetadata, audioRecorder);
        SharedPreferenceStore.getInstance(SondeApplication.getInstance());
    }
    
    
    @Override
    protected void populateMetadata(SondeUser user, Patient patient) {
        super.populateMetadata(user, patient);
        
        BaselineTestContent baselineTestContent = null;
        Version studyVersion = userRepository.getSelectedStudyVersion();
        if (studyVersion != null) {
            // The returned index is used directly on the baseline exercise list, so it must fall
            // inside that list. The cast below requires that entry's test content to be a
            // BaselineTestContent.
            int pageIndex = ExerciseHelper.firstIncompleteBaselineIndex(studyVersion.getContent());
            ExerciseType exerciseType = studyVersion.getContent().getBaselineExercise().get(pageIndex);
            baselineTestContent = (BaselineTestContent) exerciseType.getTestContent();
        } else {
            // With no study version, baselineTestContent stays null, so the block below is skipped
            // and only the metadata set by the superclass remains.
            view.finishWithResult();
        }
        
        if (baselineTestContent != null) {
            metadata.setDirections(baselineTestContent.getShortReadingDirections());
            metadata.setPrompt(hasReachedElckMaxAttempts());
            // The sub-activity is stored as the enum constant name of the current exercise's type.
            metadata.setSubActivity(currentExercise.getExerciseType().name());
        }
        
    }
    
    @Override
    public void onNavigateNext() {
        super.onNavigateNext();
    }
    
    @Override
    public void onSkip() {
        // Does not call super.onSkip(); skipping here only schedules the first-activity events.
        scheduleFirstActivityEvents();
    }
}
