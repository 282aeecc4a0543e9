/*
 * Directions presenter for sentence reading. All of its behaviour comes from ExercisePresenter
 * except the saved position.
 */
package io.intrepid.sonde.screens.sentencereading;

import io.intrepid.sonde.base.ExercisePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.models.CurrentExercise;
import io.sonde.R;

class SentenceReadingDirectionsPresenterImpl
        extends ExercisePresenter<SentenceReadingDirectionsView>
        implements SentenceReadingDirectionsPresenter {

    SentenceReadingDirectionsPresenterImpl(SentenceReadingDirectionsView view,
            PresenterDependencies dependencies,
            CurrentExercise currentExercise) {
        super(view, dependencies, currentExercise);
    }

    @Override
    public int getSavedPosition() {
        // The saved position is the string resource id for "directions", not a list index.
        return R.string.directions;
    }
}
