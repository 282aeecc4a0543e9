/*
 * Operations the crisis text presenter calls on the screen; each one receives a URI string to
 * launch.
 */
package io.intrepid.sonde.screens.crisis;

import io.intrepid.sonde.base.MvpView;

public interface CrisisScreenView extends MvpView {

    void showMessage(String message);

    void openUrl(String url);
}
