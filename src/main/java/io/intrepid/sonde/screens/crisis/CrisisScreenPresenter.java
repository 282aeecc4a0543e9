/*
 * Presenter contract for the crisis text screen, with a website link and an SMS action.
 */
package io.intrepid.sonde.screens.crisis;

import io.intrepid.sonde.base.Presenter;

public interface CrisisScreenPresenter extends Presenter<CrisisScreenView> {

    void openCrisisTextLineWebsite();

    void sendCrisisTextSms();
}
