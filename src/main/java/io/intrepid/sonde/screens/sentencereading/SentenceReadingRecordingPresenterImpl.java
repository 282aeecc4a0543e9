/*
 * Recording presenter for sentence reading. When built, it picks the first incomplete sentence of
 * the selected study version, or finishes the view if no version is selected. On attach it shows
 * that sentence, and populateMetadata writes the sentence and its directions into the results
 * metadata. Every call to loadSpConfig also calls sendResults with the sentence, so attaching and
 * populating metadata each trigger it.
 */
package io.intrepid.sonde.screens.sentencereading;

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
import io.intrepid.sonde.models.SentenceReadingResultsMetadata;
import io.intrepid.sonde.models.SentenceReadingTestContent;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.util.ExerciseHelper;

import java.util.concurrent.TimeUnit;

public class SentenceReadingRecordingPresenterImpl
        extends
        ElckExercisePresenter<SentenceReadingRecordingView, SentenceReadingResultsMetadata>
        implements
        SentenceReadingRecordingPresenter {

    /**
     * Built from application singletons and used only to read the selected study version.
     */
    private final UserRepositoryImpl screeningRepository = new UserRepositoryImpl(
            SondeRetrofitClient.getApi(SondeApplication.getInstance()),
            SondeApplication.getInstance().getDatabase().userDao(), new UserDataMapper());
    /**
     * Stays null when no version is selected or no incomplete sentence remains. The sentence and
     * directions then become empty strings.
     */
    private SentenceReadingTestContent sentenceContent;

    public SentenceReadingRecordingPresenterImpl(SentenceReadingRecordingView view,
            PresenterDependencies dependencies, CurrentExercise currentExercise,
            SentenceReadingResultsMetadata metadata, AudioRecorder audioRecorder) {
        super(view, dependencies, currentExercise, metadata, audioRecorder);

        SharedPreferenceStore.getInstance(SondeApplication.getInstance());

        // Loaded in the constructor so the sentence is ready before onAttached and
        // populateMetadata read it.
        loadSentenceContent(view);
    }

    /**
     * Returns the sentence, or "" if there is none, and calls sendResults with that same value
     * each time.
     */
    private String loadSpConfig() {
        String sentence = (sentenceContent != null) ? sentenceContent.getSentence() : "";
        sendResults(sentence);
        return sentence;
    }

    /**
     * The index comes from ExerciseHelper. With three sentence exercises and index 1, the second
     * exercise's test content is used; index 3 leaves sentenceContent null. The test content must
     * be a SentenceReadingTestContent, or the cast fails.
     */
    private void loadSentenceContent(SentenceReadingRecordingView view) {
        Version activeVersion = screeningRepository.getSelectedStudyVersion();
        if (activeVersion != null) {
            int sentenceCount =
                    ExerciseHelper.firstIncompleteSentenceIndex(activeVersion.getContent());
            if (sentenceCount
                    < activeVersion.getContent().getSentenceReadingExercise().size()) {
                    sentenceContent =
                            (SentenceReadingTestContent) activeVersion.getContent()
                                    .getSentenceReadingExercise()
                                    .get(sentenceCount)
                                    .getTestContent();
            }

        } else {
            // With no selected study version the view is finished right away.
            view.finishWithResult();
        }
    }

    @Override
    protected void populateMetadata(SondeUser user, Patient patient) {
        super.populateMetadata(user, patient);
        metadata.setDirections(sentenceContent != null ? sentenceContent.getDirections() : "");
        // The sentence is taken through loadSpConfig, so filling the metadata also calls
        // sendResults.
        metadata.setSentence(loadSpConfig());
    }

    @Override
    public void onNavigateNext() {
        super.onNavigateNext();
    }


    @Override
    public void onSkip() {
        // scheduleFirstActivityEvents runs from this callback, which is set up with a 200
        // millisecond argument and the presenter's schedulers, rather than being called directly.
        n
                .b(200L, TimeUnit.MILLISECONDS)
                .a(this.applySchedulersFlowable())
                .d(aLong -> scheduleFirstActivityEvents());
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        // The sentence reaches the screen here after the base attach, which is why the activity's
        // showPrompt does nothing.
        view.showContent(loadSpConfig());
    }
}
