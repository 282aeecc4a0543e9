package io.intrepid.sonde.nova_athena.screens.apiconfigurationactivity;

import android.content.Context;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.repository.ConfigurationRepositoryImpl;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.models.GlobalConstantsModel;
import io.intrepid.sonde.nova_athena.models.ConfigResponse;
import io.intrepid.sonde.util.RxLoadingUtils;
import io.reactivex.disposables.Disposable;
import io.sonde.R;

import java.util.ArrayList;

import m.a.a;

/**
 * Holds the chosen account, region and stack. Each load reads the values set so far, so the
 * matching setter must run before it.
 */
public class APIConfigurationPresenterImpl extends BasePresenter<APIConfigurationView> implements APIConfigurationPresenter {

    private final ConfigurationRepositoryImpl configManager;
    private String account;

    private String region;
    private String stack;

    private GlobalConstantsModel configData;

    public APIConfigurationPresenterImpl(APIConfigurationView view, PresenterDependencies dependencies) {
        super(view, dependencies);
        // The repository uses the app-wide preference store, which is where applyConfig writes.
        this.configManager = new ConfigurationRepositoryImpl(SharedPreferenceStore.getInstance(SondeApplication.getInstance()));
    }

    /**
     * Copies the response into the stored model and appends "/" to each base URL so relative paths
     * resolve under it. The platform URL gets "/platform/api/", so a base X becomes
     * X/platform/api/.
     */
    private GlobalConstantsModel buildConfig(ConfigResponse configResponse) {
        GlobalConstantsModel configData = new GlobalConstantsModel();
        configData.setName(configResponse.getName());
        configData.setCognitoUserpoolId(configResponse.getCognitoUserpoolId());
        configData.setCognitoClinetId(configResponse.getCognitoClientId());
        configData.setCognitoClientSecret(configResponse.getCognitoClientSecret());
        configData.setBiobankBaseUrl(configResponse.getBiobankBaseUrl() + "/");
        configData.setGetscoreBaseUrl(configResponse.getGetscoreBaseUrl() + "/");
        configData.setProductBaseUrl(configResponse.getProductBaseUrl() + "/");
        configData.setPlatformBaseUrl(configResponse.getPlatformBaseUrl() + "/platform/api/");
        return configData;
    }


    /**
     * @applyConfig
     * This method will save the config data and restart the app
     */
    @Override
    public void applyConfig() {
        // configData holds the last successful fetch. The view calls this only from that fetch's
        // confirmation dialog.
        configManager.setConfigData(this.configData);
        view.restartApp();
    }


    /**
     * @fetchConfig
     * This method will fetch the config data for the selected account, region and stack
     */
    @Override
    public void fetchConfig() {
        Disposable disposable = sondeApi.fetchConfig(account, region, stack)
                .a(applySchedulersObservable())
                .a(RxLoadingUtils.<ConfigResponse>loadingIndicatorSingle(view))
                .a(configResponse -> {
                    // Kept in memory until the user confirms; nothing is saved at this point.
                    this.configData = buildConfig(configResponse);
                    view.showConfirmationDialog();
                }, e -> {
                    a.a(e);
                    // The error dialog finishes the screen when closed, so a failed fetch ends the
                    // selection.
                    view.showError(R.string.please_try_again);
                });
        disposables.b(disposable);
    }


    /**
     * @loadRegions
     * This method will fetch the regions data and load them in spinner
     */
    @Override
    public void loadRegions() {
        // Regions depend on the account only.
        Disposable disposable = sondeApi.fetchRegions(account)
                .a(applySchedulersObservable())
                .a(RxLoadingUtils.<ArrayList>loadingIndicatorSingle(view))
                .a(s -> view.setRegionOptions(s), e -> {
                    a.a(e);
                    view.showError(R.string.please_try_again);
                });
        disposables.b(disposable);
    }


    /**
     * @setAccount
     * This method will set the account used to fetch the config data
     * @param option
     */
    @Override
    public void setAccount(String option) {
        this.account = option;
    }


    /**
     * @setRegion
     * This method will set the region used to fetch the config data
     * @param option
     */
    @Override
    public void setRegion(String option) {
        this.region = option;
    }


    /**
     * @setStack
     * This method will set the stack used to fetch the config data
     * @param option
     */
    @Override
    public void setStack(String option) {
        this.stack = option;
    }


    /**
     * @loadStacks
     * This method will fetch the stacks and load them in spinner
     */
    @Override
    public void loadStacks() {
        // Stacks depend on both the account and the region chosen before.
        Disposable disposable = sondeApi.fetchStacks(account, region)
                .a(applySchedulersObservable())
                .a(RxLoadingUtils.<ArrayList>loadingIndicatorSingle(view))
                .a(s -> view.setStackOptions(s), e -> {
                    a.a(e);
                    view.showError(R.string.please_try_again);
                });
        disposables.b(disposable);
    }


    /**
     * @loadAccountTypes
     * This method will load the account options
     * @param context
     */
    @Override
    public void loadAccountTypes(Context context) {
        // The view treats the first entry of this array as a prompt and never sends it.
        String[] options = context.getResources().getStringArray(R.array.account_type);
        view.setAccountOptions(options);
    }
}
