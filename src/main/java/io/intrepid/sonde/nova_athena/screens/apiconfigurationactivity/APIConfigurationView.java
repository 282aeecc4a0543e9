/*
 * Callbacks the configuration presenter uses to fill the three pickers, show confirm or error
 * dialogs and restart the app, plus the inherited onChanged loading hook.
 */
package io.intrepid.sonde.nova_athena.screens.apiconfigurationactivity;

import io.intrepid.sonde.base.BooleanListener;
import io.intrepid.sonde.base.MvpView;

import java.util.ArrayList;

public interface APIConfigurationView extends MvpView, BooleanListener {

    void setAccountOptions(String[] options);

    void setRegionOptions(ArrayList options);

    void setStackOptions(ArrayList options);

    void showConfirmationDialog();

    void showError(int messageId);

    void restartApp();
}
