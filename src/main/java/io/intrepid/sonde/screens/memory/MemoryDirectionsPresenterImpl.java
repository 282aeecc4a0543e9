/*
 * Memory directions presenter whose behaviour comes from ExercisePresenter. It passes the current
 * exercise up to that base and reports the directions string resource from getSavedPosition.
 */
package io.intrepid.sonde.screens.memory;

import io.intrepid.sonde.base.ExercisePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.models.CurrentExercise;
import io.sonde.R;

class MemoryDirectionsPresenterImpl extends ExercisePresenter<MemoryDirectionsView> implements MemoryDirectionsPresenter {

  MemoryDirectionsPresenterImpl(final MemoryDirectionsView view, PresenterDependencies presenterDependencies, final CurrentExercise exercise) {
    super(view, presenterDependencies, exercise);
  }

  /**
   * Forwards the exercise unchanged to the base implementation.
   */
  @Override
  protected void pushExercise(CurrentExercise exerciseResults) {
    super.pushExercise(exerciseResults);
  }

  @Override
  public int getSavedPosition() {
    return R.string.directions;
  }
}
