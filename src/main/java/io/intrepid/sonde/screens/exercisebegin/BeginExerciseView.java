/*
 * View contract for the begin-exercise screen: go to the home screen after a session starts.
 */
package io.intrepid.sonde.screens.exercisebegin;

import io.intrepid.sonde.base.MvpView;

public interface BeginExerciseView extends MvpView {

    void navigateToHome();

}
