/*
 * Presenter contract for the web page screen, typed to SondeWebViewScreen.
 */
package io.intrepid.sonde.nova_athena.screens.legal;

import io.intrepid.sonde.base.Presenter;

public interface SondeWebViewPresenter extends Presenter<SondeWebViewScreen> {
}
