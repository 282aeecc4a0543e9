/*
 * Presenter contract for the crisis lines screen: open a website, share a text with a phone
 * number, and dial a line.
 */
package io.intrepid.sonde.screens.crisis;

import io.intrepid.sonde.base.Presenter;

public interface CrisisLinesPresenter extends Presenter<CrisisLinesView> {

    void openLifelineWebsite();

    void shareCrisisText(String message, String phoneNumber);

    void dialCrisisLine();

}
