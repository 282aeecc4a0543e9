/*
 * Operations the crisis center presenter calls on the screen: show text, dial a tel: URI, open a
 * chat.
 */
package io.intrepid.sonde.screens.crisis;

import io.intrepid.sonde.base.MvpView;

public interface CrisisTextView extends MvpView {

    void showCrisisText(String url);

    void dialNumber(String number);

    void showCrisisChat();
}
