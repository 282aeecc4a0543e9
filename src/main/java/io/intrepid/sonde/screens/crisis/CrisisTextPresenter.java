/*
 * Presenter contract for the crisis center screen: show its text, dial a line, and open a chat.
 */
package io.intrepid.sonde.screens.crisis;

import io.intrepid.sonde.base.Presenter;

public interface CrisisTextPresenter extends Presenter<CrisisTextView> {

    void loadCrisisText(String text);

    void dialCrisisLine();

    void openCrisisChat();
}
