/*
 * Presenter for SettingsView2 with no behaviour of its own; the constructor passes the view and
 * dependencies straight to BasePresenter.
 */
package io.intrepid.sonde.screens.settings;

import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;

public class SettingsPresenterImpl2 extends BasePresenter<SettingsView2> implements SettingsPresenter2 {

    public SettingsPresenterImpl2(SettingsView2 view, PresenterDependencies dependencies) {
        super(view, dependencies);
    }
}
