/*
 * Starts an exercise set by marking it started in the data store, then sending the user home.
 */
package io.intrepid.sonde.screens.exercisebegin;

import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.util.ExerciseHelper;

public class BeginExercisePresenterImpl extends BasePresenter<BeginExerciseView> implements BeginExercisePresenter {

    public BeginExercisePresenterImpl(BeginExerciseView view, PresenterDependencies dependencies) {
        super(view, dependencies);
    }

    @Override
    public void startSession() {
        // The flag is set before navigating away.
        ExerciseHelper.setExerciseSetStarted(dataStore, true);
        view.navigateToHome();
    }

}
