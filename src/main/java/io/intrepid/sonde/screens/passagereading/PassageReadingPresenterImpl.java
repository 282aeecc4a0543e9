/*
 * Presenter for the passage reading screen shown before recording. All exercise behavior comes
 * from the shared exercise presenter, and this class only supplies the saved position.
 */
package io.intrepid.sonde.screens.passagereading;

import io.intrepid.sonde.base.ExercisePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.models.CurrentExercise;
import io.sonde.R;

/**
 * Passage Reading presenter implementation.
 */
class PassageReadingPresenterImpl extends ExercisePresenter<PassageReadingView> implements PassageReadingPresenter {


    PassageReadingPresenterImpl(PassageReadingView view, PresenterDependencies presenterDependencies,
                                CurrentExercise currentExercise) {
        super(view, presenterDependencies, currentExercise);
    }


    /**
     * Reports the directions string resource id as the saved position.
     */
    @Override
    public int getSavedPosition() {
        return R.string.directions;
    }
}
