/*
 * Contract for the configuration screen: load account, region and stack options in that order,
 * record each choice, fetch the config, then apply it.
 */
package io.intrepid.sonde.nova_athena.screens.apiconfigurationactivity;

import android.content.Context;

import io.intrepid.sonde.base.Presenter;

public interface APIConfigurationPresenter extends Presenter<APIConfigurationView> {

    void loadAccountTypes(Context context);

    void loadRegions();

    void loadStacks();

    void fetchConfig();

    void setAccount(String option);

    void setRegion(String option);

    void setStack(String option);

    void applyConfig();
}
