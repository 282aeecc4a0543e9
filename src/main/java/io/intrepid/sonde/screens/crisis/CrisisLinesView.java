/*
 * Operations on the screen that the crisis lines presenter drives: open a web address, share a
 * text body, dial a number.
 */
package io.intrepid.sonde.screens.crisis;

import io.intrepid.sonde.base.MvpView;

public interface CrisisLinesView extends MvpView {

    void openUrl(String url);

    void shareText(String body);

    void dialNumber(String number);

}
