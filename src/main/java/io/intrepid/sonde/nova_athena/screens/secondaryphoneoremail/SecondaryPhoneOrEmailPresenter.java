/*
 * Presenter contract for the secondary phone-or-email screen: it tracks typed input, verifies or
 * resends the code, and chooses where to go after the questionnaire.
 */
package io.intrepid.sonde.nova_athena.screens.secondaryphoneoremail;

import io.intrepid.sonde.base.Presenter;

public interface SecondaryPhoneOrEmailPresenter extends Presenter<SecondaryPhoneOrEmailView> {
    void navigateAfterQuestionnaire();
    void onPhoneOrEmailChanged(String value);
    void showDisplayedValue(String value);
    void verifyCode(String subscriptionId, boolean notNew, boolean verifiedPhoneOrEmail);
    void resendCode();
}
