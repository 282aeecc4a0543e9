/*
 * View contract that receives the consent sections ConsentPresenterImpl read from the selected
 * study version.
 */
package io.intrepid.sonde.screens.settings;

import io.intrepid.sonde.base.MvpView;
import io.intrepid.sonde.models.ConsentSection;

import java.util.List;

public interface ConsentView extends MvpView {
    void showConsentSections(List<ConsentSection> consentSections);
}
