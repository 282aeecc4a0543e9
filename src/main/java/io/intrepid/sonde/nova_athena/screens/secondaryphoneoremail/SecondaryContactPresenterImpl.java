package io.intrepid.sonde.nova_athena.screens.secondaryphoneoremail;

import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;

public class SecondaryContactPresenterImpl extends BasePresenter<SecondaryContactView>
    implements SecondaryContactPresenter {
  public SecondaryContactPresenterImpl(SecondaryContactView view, PresenterDependencies dependencies) {
    super(view, dependencies);
  }

  @Override public void onViewAttached() {
    super.onViewAttached();
    // Every attach asks for the phone step; after recreation the view keeps the restored step.
    this.view.showPhoneFragment();
  }

  @Override public void onPhoneSubmitted(String phoneNumber) {
    // The view may have detached before the phone step reported back.
    if (view != null) {
      view.showVerificationFragment(phoneNumber);
    }
  }
}
