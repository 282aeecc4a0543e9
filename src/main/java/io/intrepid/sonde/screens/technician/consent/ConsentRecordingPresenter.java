/*
 * Abstract base presenter for consent audio recording screens. It adds nothing to view attach or
 * next-navigation, and lets each subclass supply the recorded file path that finishWithAudioFile
 * passes to the view.
 */
package io.intrepid.sonde.screens.technician.consent;

import io.intrepid.sonde.base.ActivityPresenter;
import io.intrepid.sonde.base.ActivityView;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.models.GeneralResultsMetadata;

public abstract class ConsentRecordingPresenter<T extends ActivityView, S extends GeneralResultsMetadata> extends BasePresenter<T> implements ActivityPresenter<T> {

    public ConsentRecordingPresenter(T view, PresenterDependencies dependencies) {
        super(view, dependencies);
    }

    @Override
    public void onViewAttached() {
        super.onViewAttached();

    }

    @Override
    public void onNavigateNext() {
    }

    protected void finishWithAudioFile() {
        String fileLocation = getAudioFilePath();

        view.showPrompt(fileLocation);
    }

    /**
     * This is the only hook a subclass must fill, and its result goes unchanged to
     * view.showPrompt.
     */
    protected abstract String getAudioFilePath();


}
