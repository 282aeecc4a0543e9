/*
 * Presenter for the terms screen that adds no logic of its own. acceptTerms forwards straight back
 * to the view's acceptTerms, so the view alone decides how acceptance ends the screen.
 */
package io.intrepid.sonde.nova_athena.screens.termsconditions;

import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;

public class TermsConditionPresenterImpl extends BasePresenter<TermsConditionView>
        implements TermsConditionPresenter {
    public TermsConditionPresenterImpl(TermsConditionView view, PresenterDependencies dependencies) {
        super(view, dependencies);
    }

    @Override
    public void acceptTerms() {
        view.acceptTerms();
    }
}
