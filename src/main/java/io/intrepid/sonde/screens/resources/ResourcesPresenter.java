/*
 * Actions the resources screen forwards to its presenter: crisis-button taps by view id, and row
 * taps by link.
 */
package io.intrepid.sonde.screens.resources;

import io.intrepid.sonde.base.Presenter;

public interface ResourcesPresenter extends Presenter<ResourcesView> {
    void onButtonClicked(int buttonId);

    void onLinkClicked(String link);
}
