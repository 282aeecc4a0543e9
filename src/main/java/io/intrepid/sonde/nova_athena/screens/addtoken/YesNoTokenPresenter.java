/*
 * Contract whose one call, onNoSelected, handles the user declining to add a token.
 */
package io.intrepid.sonde.nova_athena.screens.addtoken;

import io.intrepid.sonde.base.Presenter;

public interface YesNoTokenPresenter extends Presenter<YesNoTokenView> {
    void onNoSelected();
}
