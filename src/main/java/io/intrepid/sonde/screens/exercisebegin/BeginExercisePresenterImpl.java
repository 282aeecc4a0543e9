package io.intrepid.sonde.screens.exercisebegin;

import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;

public class BeginExercisePresenterImpl extends BasePresenter<BeginExerciseView> implements BeginExercisePresenter {

    public BeginExercisePresenterImpl(BeginExerciseView view, PresenterDependencies dependencies) {
        super(view, dependencies);
    }

    @Override
    public void startSession() {
        // Stored before navigating, so the flag is already set when home starts.
        sessionStore.setExerciseStarted(true);
        view.navigateToHome();
    }

}
