/*
 * Presenter contract whose single action signs out and clears local data for a given context.
 */
package io.intrepid.sonde.screens.technician;

import android.content.Context;

import io.intrepid.sonde.base.Presenter;

public interface LogoutContract extends Presenter<LogoutView> {

    void logoutAndClearData(Context context);
}
