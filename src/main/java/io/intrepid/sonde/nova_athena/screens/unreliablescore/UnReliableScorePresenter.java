/*
 * Contract for the message screen's presenter: onLetsGo handles the continue tap and
 * onHomeRequested handles the error dialog's OK.
 */
package io.intrepid.sonde.nova_athena.screens.unreliablescore;

import io.intrepid.sonde.base.Presenter;

public interface UnReliableScorePresenter extends Presenter<UnReliableScoreView> {
    void onLetsGo();
    void onHomeRequested();
}
