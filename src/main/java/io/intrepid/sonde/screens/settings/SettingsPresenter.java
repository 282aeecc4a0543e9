/*
 * Presenter contract for the settings screen: option taps by view id, and the confirmed dialog's
 * result.
 */
package io.intrepid.sonde.screens.settings;

import android.content.Context;

import io.intrepid.sonde.base.Presenter;

public interface SettingsPresenter extends Presenter<SettingsView> {
    void onOptionClick(int itemId);

    void onDialogAction(Context context, int stringResId);
}
