/*
 * Consent step where a fixed sentence is read aloud. The parent records on attach, this class then
 * shows the sentence, and on navigate-next it lets the parent stop recording before handing the
 * file on with finishWithAudioFile.
 */
package io.intrepid.sonde.screens.technician.consent;

import io.intrepid.sonde.audio.AudioRecorder;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.models.SentenceReadingResultsMetadata;

class SentenceConsentPresenterImpl extends AbstractRecordingConsentPresenter<SentenceConsentView, SentenceReadingResultsMetadata>
        implements SentenceConsentPresenter {

    SentenceConsentPresenterImpl(SentenceConsentView view, PresenterDependencies dependencies,
                                 SentenceReadingResultsMetadata metadata, AudioRecorder recorder) {
        super(view, dependencies, recorder);
    }

    @Override
    public void onSkip() {
        //do nothing
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        // Called after super.onAttached, so recording has already been requested when the text
        // appears.
        view.showContent(getConsentSentence());
    }

    private String getConsentSentence() {
        return "I, Agree";
    }

    @Override
    public void onNavigateNext() {
        // super runs first: it clears recordingStarted and stops the recorder, so the file is
        // complete and will not be deleted on detach.
        super.onNavigateNext();
        finishWithAudioFile();
    }
}
