/*
 * Presenter contract for the set-complete screen, which resets exercise progress.
 */
package io.intrepid.sonde.screens.setcompleted;

import io.intrepid.sonde.base.Presenter;

public interface SetCompletePresenter extends Presenter<SetCompleteView> {
    void resetExercises();
}
