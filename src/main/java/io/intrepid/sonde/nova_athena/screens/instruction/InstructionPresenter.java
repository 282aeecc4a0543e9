/*
 * Declares what the instruction screen asks of its presenter: filling in the text and icon for an
 * exercise, and starting that exercise.
 */
package io.intrepid.sonde.nova_athena.screens.instruction;

import io.intrepid.sonde.base.Presenter;
import io.intrepid.sonde.models.CurrentExercise;

public interface InstructionPresenter extends Presenter<InstructionView> {

    void loadExerciseInfo(CurrentExercise currentExercise);

    void startExercise(CurrentExercise currentExercise, int exerciseIndex);

    void loadExerciseIcon(CurrentExercise currentExercise);
}
