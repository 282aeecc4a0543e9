/*
 * Presenter contract for the terms screen; the view reports the continue tap through acceptTerms.
 */
package io.intrepid.sonde.nova_athena.screens.termsconditions;

import io.intrepid.sonde.base.Presenter;

public interface TermsConditionPresenter extends Presenter<TermsConditionView> {
    void acceptTerms();
}
