/*
 * View side of the terms screen; the presenter calls acceptTerms once the user has tapped
 * continue.
 */
package io.intrepid.sonde.nova_athena.screens.termsconditions;

import io.intrepid.sonde.base.MvpView;

public interface TermsConditionView extends MvpView {
    void acceptTerms();
}
