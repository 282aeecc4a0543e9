/*
 * Presenter contract: the view reports row taps by title string id.
 */
package io.intrepid.sonde.nova_athena.screens.settingsmore;

import io.intrepid.sonde.base.Presenter;

public interface SettingsMorePresenter extends Presenter<SettingsMoreView> {
  void onItemSelected(int titleRes);
}
