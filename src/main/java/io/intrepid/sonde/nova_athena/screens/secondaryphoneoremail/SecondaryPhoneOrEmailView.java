/*
 * Screen operations the presenter calls: showing values, errors and verification success, toggling
 * submit, confirming a saved subscription, and navigating home or to a questionnaire.
 */
package io.intrepid.sonde.nova_athena.screens.secondaryphoneoremail;

import io.intrepid.sonde.base.MvpView;
import io.intrepid.sonde.base.BooleanListener;

public interface SecondaryPhoneOrEmailView extends MvpView, BooleanListener {
    void showVerificationSuccess();
    void navigateToQuestionnaire(String id);
    void showError(String error);
    void onSubscriptionSaved();
    void setSubmitEnabled(boolean status);
    void navigateToHome();
    void showValue(String value);
}
