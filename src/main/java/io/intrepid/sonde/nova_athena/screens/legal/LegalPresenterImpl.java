/*
 * Presenter for the legal list screen; it adds no behavior and only passes the view and
 * dependencies to BasePresenter.
 */
package io.intrepid.sonde.nova_athena.screens.legal;

import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;

public class LegalPresenterImpl extends BasePresenter<LegalView> implements LegalPresenter {

    public LegalPresenterImpl(LegalView view, PresenterDependencies presenterDependencies) {
        super(view, presenterDependencies);
    }
}
