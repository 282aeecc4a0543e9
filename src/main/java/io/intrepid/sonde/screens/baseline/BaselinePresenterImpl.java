/*
 * Presenter for the baseline intro screens: all behaviour comes from ExercisePresenter, which
 * receives the view, dependencies and exercise unchanged.
 */
package io.intrepid.sonde.screens.baseline;

import io.intrepid.sonde.base.ExercisePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.models.CurrentExercise;
import io.sonde.R;

class BaselinePresenterImpl extends ExercisePresenter<BaselineView> implements BaselinePresenter {
    BaselinePresenterImpl(BaselineView view, PresenterDependencies presenterDependencies, CurrentExercise currentExercise) {
        super(view, presenterDependencies, currentExercise);
    }

    @Override
    public int getSavedPosition() {
        // The directions string resource id serves as the saved position.
        return R.string.directions;
    }
}
