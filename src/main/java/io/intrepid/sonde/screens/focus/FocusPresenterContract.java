/*
 * Presenter contract for the focus screen, adding nothing to ExercisePresenter3.
 */
package io.intrepid.sonde.screens.focus;

import io.intrepid.sonde.base.ExercisePresenter3;

public interface FocusPresenterContract extends ExercisePresenter3<FocusView> {

}
