/*
 * Contract for the add-token presenter: trimmed token edits, save taps with a Context, and whether
 * the deployment dialog returned OK.
 */
package io.intrepid.sonde.nova_athena.screens.addtoken;

import android.content.Context;

import io.intrepid.sonde.base.Presenter;

public interface AddTokenPresenter extends Presenter<AddTokenView> {
    void onTokenChanged(String token);
    void onDialogResult(boolean result);
    void onSaveClicked(Context context);
}
