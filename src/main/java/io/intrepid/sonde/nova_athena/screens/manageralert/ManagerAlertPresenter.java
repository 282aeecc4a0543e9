/*
 * Contract for the alert screen's one action: continuing with or without a secondary contact.
 */
package io.intrepid.sonde.nova_athena.screens.manageralert;

import io.intrepid.sonde.base.Presenter;

interface ManagerAlertPresenter extends Presenter<ManagerAlertView> {
    void onContinue(boolean addSecondaryContact, String subscriptionId);
}
