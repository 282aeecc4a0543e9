/*
 * Callbacks the focus presenter uses to fetch prompt words and colors, display prompts and
 * progress, and open the countdown or high-load screens.
 */
package io.intrepid.sonde.screens.focus;

import io.intrepid.sonde.base.ExerciseView;
import io.intrepid.sonde.models.CurrentExercise;

public interface FocusView extends ExerciseView {
    int[] getFocusColors();

    void openCountdown(CurrentExercise currentExercise);

    void showRunProgress(int i, int runCount);

    void showFocusEvent(String text, int color);

    void startCountdown(CurrentExercise currentExercise);

    void setNavigationProgress(int timerLength);

    void openHighLoad(CurrentExercise currentExercise);

    String[] getPrompts(String language);
}
