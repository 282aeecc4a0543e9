/*
 * Maps the crisis text screen's two actions to view calls that carry fixed addresses.
 */
package io.intrepid.sonde.screens.crisis;

import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;

class CrisisScreenPresenterImpl extends BasePresenter<CrisisScreenView> implements CrisisScreenPresenter {

    CrisisScreenPresenterImpl(CrisisScreenView view, PresenterDependencies dependencies) {
        super(view, dependencies);
    }

    @Override
    public void openCrisisTextLineWebsite() {
        view.openUrl("http://www.crisistextline.org/");
    }

    @Override
    public void sendCrisisTextSms() {
        // Passes an sms: URI string rather than message text; CrisisTextFragment parses it and
        // starts an ACTION_SENDTO intent addressed to that number.
        view.showMessage("sms:" + "741741");
    }
}
