/*
 * Callbacks a presenter uses to update the intro screen: show or hide panels and prompts, mark the
 * step and completion state, report playback progress and audio availability, and navigate on or
 * home.
 */
package io.intrepid.sonde.base;

import io.intrepid.sonde.models.CurrentExercise;

public interface RecordingView extends MvpView {

    void hideAboutPanel();

    void showPlaybackProgress(int index);

    void showStepAt(int index);

    void showCompletedState();

    void showUncompleted();

    void showPromptRes(int prompt);

    void showAllDone();

    void showAuthState(boolean canContinue, boolean showStreamline);

    void setAudioAvailable(Boolean isAvailable);

    void showExercise(CurrentExercise currentExercise);

    void hideRecordingControls();

    void hideDirections();

    void navigateToHome();

    void showDirections();

    void hidePrompt();

    void onPlaybackFinished();

}
