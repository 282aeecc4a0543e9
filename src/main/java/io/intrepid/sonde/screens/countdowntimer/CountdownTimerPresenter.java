/*
 * Contract the countdown fragment uses to start the countdown display and, once its slide
 * animation ends, to launch the exercise.
 */
package io.intrepid.sonde.screens.countdowntimer;

import io.intrepid.sonde.base.Presenter;
import io.intrepid.sonde.models.CurrentExercise;

public interface CountdownTimerPresenter extends Presenter<CountdownTimerView> {
    void startExercise(CurrentExercise exercise);
    void runCountdown();
}
