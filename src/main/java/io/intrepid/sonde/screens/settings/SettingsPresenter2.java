/*
 * Empty presenter contract tied to the SettingsView2 view type.
 */
package io.intrepid.sonde.screens.settings;

import io.intrepid.sonde.base.Presenter;

public interface SettingsPresenter2 extends Presenter<SettingsView2> {
}
