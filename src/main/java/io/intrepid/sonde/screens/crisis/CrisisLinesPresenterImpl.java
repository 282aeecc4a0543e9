/*
 * Turns each crisis lines action into a single call on the attached view, supplying fixed web and
 * telephone addresses or a joined share text.
 */
package io.intrepid.sonde.screens.crisis;

import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;

class CrisisLinesPresenterImpl extends BasePresenter<CrisisLinesView> implements CrisisLinesPresenter {

    CrisisLinesPresenterImpl(CrisisLinesView view, PresenterDependencies dependencies) {
        super(view, dependencies);
    }

    @Override
    public void openLifelineWebsite() {
        view.openUrl("http://suicidepreventionlifeline.org/");
    }

    @Override
    public void shareCrisisText(String message, String phoneNumber) {
        // Puts a blank line between message and number, so "Call us" and "555" become "Call
        // us\n\n555"; a null message or number throws NullPointerException.
        view.shareText(message.concat("\n\n").concat(phoneNumber));
    }

    @Override
    public void dialCrisisLine() {
        view.dialNumber("tel:18002738255");
    }

}
