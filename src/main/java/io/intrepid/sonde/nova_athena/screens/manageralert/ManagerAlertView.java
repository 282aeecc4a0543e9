/*
 * Actions the presenter asks of the alert screen: navigation, error dialogs, and loading changes
 * through the inherited listener.
 */
package io.intrepid.sonde.nova_athena.screens.manageralert;

import io.intrepid.sonde.base.BooleanListener;
import io.intrepid.sonde.base.MvpView;

interface ManagerAlertView extends MvpView, BooleanListener {

    void openSecondaryContact(String subscriptionId);

    void openAskQuestions(String questionnairesId);
    void showErrorDialog(String localizedMessage);
    void navigateToHome();

}
