/*
 * Presenter for the alternate check-in directions screen. It takes the view, shared dependencies
 * and current exercise through the exercise presenter base class and inherits all of its behaviour
 * from there, adding only the saved position.
 */
package io.intrepid.sonde.screens.checkin;

import io.intrepid.sonde.base.ExercisePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.models.CurrentExercise;
import io.sonde.R;

class CheckinAltDirectionsPresenterImpl
        extends ExercisePresenter<CheckinAltDirectionsView>
        implements CheckinAltDirectionsPresenter {

    CheckinAltDirectionsPresenterImpl(CheckinAltDirectionsView view,
                                   PresenterDependencies presenterDependencies,
                                   CurrentExercise currentExercise) {
        super(view, presenterDependencies, currentExercise);
    }

    /**
     * The saved position is the string resource id R.string.directions, not a numeric index.
     */
    @Override
    public int getSavedPosition() {
        return R.string.directions;
    }
}
