/*
 * Presenter for the web page screen; it adds nothing and only hands the screen and dependencies to
 * BasePresenter.
 */
package io.intrepid.sonde.nova_athena.screens.legal;

import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;

public class SondeWebViewPresenterImpl extends BasePresenter<SondeWebViewScreen> implements SondeWebViewPresenter {

    public SondeWebViewPresenterImpl(SondeWebViewScreen view, PresenterDependencies presenterDependencies) {
        super(view, presenterDependencies);
    }
}
