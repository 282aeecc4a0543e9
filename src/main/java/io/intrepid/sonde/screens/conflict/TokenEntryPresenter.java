/*
 * Actions a token-entry view can ask for: submit a typed token or skip it.
 */
package io.intrepid.sonde.screens.conflict;

import io.intrepid.sonde.base.Presenter;

interface TokenEntryPresenter extends Presenter<TokenEntryView> {
    void submitToken(String token);

    void skipToken();
}
