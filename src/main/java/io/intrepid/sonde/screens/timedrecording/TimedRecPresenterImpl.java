/*
 * Presenter for the timed recording entry screen: all exercise handling comes from
 * ExercisePresenter, and the only override is the saved position.
 */
package io.intrepid.sonde.screens.timedrecording;

import io.intrepid.sonde.base.ExercisePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.models.CurrentExercise;
import io.sonde.R;

class TimedRecPresenterImpl extends ExercisePresenter<TimedRecView>
        implements TimedRecPresenter {

    TimedRecPresenterImpl(TimedRecView view, PresenterDependencies dependencies, CurrentExercise currentExercise) {
        super(view, dependencies, currentExercise);
    }

    @Override
    public int getSavedPosition() {
        // The saved position is a string resource id, here the directions string.
        return R.string.directions;
    }
}
