/*
 * Callbacks the navigation presenter uses to update the progress text and to leave for either the
 * instruction or the voice-processing screen.
 */
package io.intrepid.sonde.nova_athena.screens.navigation;

import io.intrepid.sonde.base.MvpView;
import io.intrepid.sonde.models.CurrentExercise;

public interface NavigationView extends MvpView {

    void navigateToInstruction(CurrentExercise exercise, int currentActivityIndex);

    void showActivityProgress(int totalExercises, int remainingExercises);

    void navigateToVoiceProcessing();
}
