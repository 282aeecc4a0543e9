/*
 * Contract whose single call, updateToken, refreshes the user's token and picks the next screen.
 */
package io.intrepid.sonde.nova_athena.screens.addtoken;

import io.intrepid.sonde.base.Presenter;

public interface TokenChangeUpdatePresenter extends Presenter<TokenChangeUpdateView> {
    void updateToken();
}
