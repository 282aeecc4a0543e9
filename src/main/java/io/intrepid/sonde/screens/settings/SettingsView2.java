/*
 * Marker view interface for the settings screen, adding nothing to MvpView.
 */
package io.intrepid.sonde.screens.settings;

import io.intrepid.sonde.base.MvpView;

public interface SettingsView2 extends MvpView {
}
