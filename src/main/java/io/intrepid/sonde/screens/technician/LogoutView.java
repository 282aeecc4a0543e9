/*
 * View notified when logout finishes, or shown an error by string resource id.
 */
package io.intrepid.sonde.screens.technician;

import io.intrepid.sonde.base.BooleanListener;
import io.intrepid.sonde.base.MvpView;

public interface LogoutView extends MvpView, BooleanListener {

    void onLogoutComplete();

    void showError(int msgId);
}
