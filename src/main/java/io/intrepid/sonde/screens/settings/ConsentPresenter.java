/*
 * Presenter contract for loading a study's consent sections into a ConsentView.
 */
package io.intrepid.sonde.screens.settings;

import io.intrepid.sonde.base.Presenter;

public interface ConsentPresenter extends Presenter<ConsentView> {
    void loadConsentSections();
}
