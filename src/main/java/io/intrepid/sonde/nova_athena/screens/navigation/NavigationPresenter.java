/*
 * Presenter contract for the navigation screen, adding nothing to the base Presenter.
 */
package io.intrepid.sonde.nova_athena.screens.navigation;

import io.intrepid.sonde.base.Presenter;

public interface NavigationPresenter extends Presenter<NavigationView> {
}
