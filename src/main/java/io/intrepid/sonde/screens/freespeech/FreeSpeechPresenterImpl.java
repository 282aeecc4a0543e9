/*
 * Presenter for the free-speech entry screen that leaves all behaviour to ExercisePresenter,
 * except getSavedPosition.
 */
package io.intrepid.sonde.screens.freespeech;

import io.intrepid.sonde.base.ExercisePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.models.CurrentExercise;
import io.sonde.R;

class FreeSpeechPresenterImpl extends ExercisePresenter<FreeSpeechView> implements FreeSpeechPresenter {
    FreeSpeechPresenterImpl(FreeSpeechView view, PresenterDependencies presenterDependencies, CurrentExercise currentExercise) {
        super(view, presenterDependencies, currentExercise);
    }

    /**
     * The saved position reported is the resource id of the directions string, not a page index.
     */
    @Override
    public int getSavedPosition() {
        return R.string.directions;
    }
}
