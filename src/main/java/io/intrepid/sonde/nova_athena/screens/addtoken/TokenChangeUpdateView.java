/*
 * View side of the token update: loading state from BooleanListener, an error dialog by resource
 * id, and two navigation targets.
 */
package io.intrepid.sonde.nova_athena.screens.addtoken;

import io.intrepid.sonde.base.BooleanListener;
import io.intrepid.sonde.base.MvpView;

public interface TokenChangeUpdateView extends MvpView, BooleanListener {
    void showError(int resId);
    void openQuestionnaire(String id);
    void openConditionSelection();
}
