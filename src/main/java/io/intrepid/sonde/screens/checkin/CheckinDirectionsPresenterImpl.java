/*
 * Presenter for the check-in directions screen. It is built from the view, shared dependencies and
 * current exercise through the exercise presenter base class, which supplies all of its behaviour
 * except the saved position.
 */
package io.intrepid.sonde.screens.checkin;

import io.intrepid.sonde.base.ExercisePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.models.CurrentExercise;
import io.sonde.R;

class CheckinDirectionsPresenterImpl
        extends ExercisePresenter<CheckinDirectionsView>
        implements CheckinDirectionsPresenter {

    CheckinDirectionsPresenterImpl(CheckinDirectionsView view,
                                   PresenterDependencies presenterDependencies,
                                   CurrentExercise currentExercise) {
        super(view, presenterDependencies, currentExercise);
    }

    /**
     * The saved position is the string resource id R.string.directions rather than an index.
     */
    @Override
    public int getSavedPosition() {
        return R.string.directions;
    }
}
