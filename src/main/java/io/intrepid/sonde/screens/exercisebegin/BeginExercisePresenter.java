/*
 * Presenter contract for the begin-exercise screen, whose one action starts a session.
 */
package io.intrepid.sonde.screens.exercisebegin;

import io.intrepid.sonde.base.Presenter;

public interface BeginExercisePresenter extends Presenter<BeginExerciseView> {

    void startSession();

}
