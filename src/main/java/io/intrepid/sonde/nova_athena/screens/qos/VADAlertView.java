/*
 * View contract for the alert. The presenter calls openInstruction with the exercise to repeat and
 * the number still pending.
 */
package io.intrepid.sonde.nova_athena.screens.qos;

import io.intrepid.sonde.base.MvpView;
import io.intrepid.sonde.models.CurrentExercise;

public interface VADAlertView extends MvpView {
    void openInstruction(CurrentExercise currentExercise, int remainingCount);
}
