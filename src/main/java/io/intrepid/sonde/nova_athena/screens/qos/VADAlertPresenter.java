/*
 * Presenter contract for the alert; the one action it handles is restarting the exercise flow.
 */
package io.intrepid.sonde.nova_athena.screens.qos;

import io.intrepid.sonde.base.Presenter;

public interface VADAlertPresenter extends Presenter<VADAlertView> {

    void repeatExercise();
}
