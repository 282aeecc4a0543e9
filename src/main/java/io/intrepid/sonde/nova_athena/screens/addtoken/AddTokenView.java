/*
 * Callbacks the add-token presenter uses to show errors, confirm a deployment change, and move to
 * a questionnaire, condition selection or token entry.
 */
package io.intrepid.sonde.nova_athena.screens.addtoken;

import io.intrepid.sonde.base.BooleanListener;
import io.intrepid.sonde.base.MvpView;

public interface AddTokenView extends MvpView, BooleanListener {
    void showDeploymentChanged();

    void showErrorResId(int resId);

    void openQuestionnaire(String id);

    void onLogoutComplete();

    void showDetailedError(String message);

    void openConditionSelection();

    void showTokenEntry();
}
