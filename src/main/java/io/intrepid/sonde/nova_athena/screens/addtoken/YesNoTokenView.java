/*
 * View side of the No path: loading state through BooleanListener, errors by resource id or as
 * text, and the two navigation exits.
 */
package io.intrepid.sonde.nova_athena.screens.addtoken;

import io.intrepid.sonde.base.BooleanListener;
import io.intrepid.sonde.base.MvpView;

public interface YesNoTokenView extends MvpView, BooleanListener {
    void showError(int messageId);
    void openQuestionnaire(String id);
    void showErrorMessage(String error);
    void navigateToHome();
}
