/*
 * View contract for the web page screen; it adds nothing to MvpView.
 */
package io.intrepid.sonde.nova_athena.screens.legal;

import io.intrepid.sonde.base.MvpView;

public interface SondeWebViewScreen extends MvpView {
}
