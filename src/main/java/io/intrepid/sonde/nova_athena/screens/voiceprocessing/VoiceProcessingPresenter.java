/*
 * Declares the callbacks the voice processing screen forwards to its presenter.
 */
package io.intrepid.sonde.nova_athena.screens.voiceprocessing;

import io.intrepid.sonde.base.Presenter;

public interface VoiceProcessingPresenter extends Presenter<VoiceProcessingView> {
    void onInferenceCalled();

    void onInferenceNotCalled();

    void goHome();
}
