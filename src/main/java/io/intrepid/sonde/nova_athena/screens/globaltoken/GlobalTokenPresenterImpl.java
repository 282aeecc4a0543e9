/*
 * Turns a global token into stored configuration and decides which screen opens next. submitToken
 * sends the typed token through service discovery, rejects incomplete deployments, stores the
 * result and asks the platform whether the local token name exists. fetchDefaultToken discovers a
 * token from the device's country code instead. Both paths log analytics and map failures to view
 * messages. Both end in navigateAfterToken, which stores the token, clears Cognito and Retrofit
 * state, and opens splash or login depending on the configured app name.
 */
package io.intrepid.sonde.nova_athena.screens.globaltoken;

import android.content.Context;
import android.net.Uri;

import f.b.d0.c_2;
import f.b.d0.e_2;
import f.b.n;
import f.b.q;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.analytics.AnalyticsTracker;
import io.intrepid.sonde.analytics.EventParam;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.cognito.CognitoConfig;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.logging.CloudWatchLogger;
import io.intrepid.sonde.nova_athena.models.token.DoesTokenExistsResponse;
import io.intrepid.sonde.nova_athena.models.token.GlobalToken;
import io.intrepid.sonde.nova_athena.models.token.ResourceConfig;
import io.intrepid.sonde.repository.ConfigurationRepositoryImpl;
import io.intrepid.sonde.rest.SondeApiUtils;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.session.errors.SessionExpiredException;
import io.intrepid.sonde.util.ApiHelper;
import io.intrepid.sonde.util.ConfigHelper;
import io.intrepid.sonde.util.CrashLogger;
import io.intrepid.sonde.util.PhoneUtils;
import io.intrepid.sonde.util.RxLoadingUtils;
import io.sonde.R;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import m.a.a;

public class GlobalTokenPresenterImpl extends BasePresenter<GlobalTokenView> implements GlobalTokenPresenter {

    /**
     * Repository over the application's shared-preference store; it receives the token details and
     * the deferred-link flag.
     */
    private final ConfigurationRepositoryImpl tokenStore;

    public GlobalTokenPresenterImpl(GlobalTokenView view, PresenterDependencies presenterDependencies) {
        super(view, presenterDependencies);
        tokenStore = new ConfigurationRepositoryImpl(SharedPreferenceStore.getInstance(SondeApplication.getInstance()));
    }

    @Override
    public void onViewAttached() {
        super.onViewAttached();
        SondeRetrofitClient.clearInstance();
        view.setAppVersion(SondeApiUtils.getAppVersion());
    }

    @Override
    public void submitToken(String bearerToken) {
        // Empty input never reaches the network, and because the activity trims first,
        // whitespace-only input also ends in showEmptyTokenError.
        if (!bearerToken.isEmpty()) {
            // The lambda below runs on each discovered GlobalToken. An incomplete deployment
            // becomes a SessionExpiredException, which the error handler shows as an invalid
            // token. Otherwise the use is logged, the token is stored and crash-logged, and the
            // result of checkTokenExists decides success.
            f.b.b0.b disposable = SondeApiUtils.serviceDiscovery(sondeApi, bearerToken)
                    .a((e_2<GlobalToken, q<? extends GlobalToken>>) globalToken -> {
                        // a validation for checking all the resource is present
                        if (!ConfigHelper.isConfigComplete(globalToken.getDeployment())) {
                            return n.b(new SessionExpiredException());
                        }
                        AnalyticsTracker.getInstance().logEvent("used_token",
                                new EventParam("token", bearerToken),
                                new EventParam("is_default", String.valueOf(false)));
                        tokenStore.setGlobalTokenDetail(globalToken);
                        CrashLogger.logGlobalToken(globalToken);

                        return checkTokenExists(globalToken);

                    })
                    .a(applySchedulersFlowable())
                    .a(RxLoadingUtils.loadingIndicatorObservable(view))
                    .a((c_2<GlobalToken>) globalToken ->
                        navigateAfterToken(globalToken), throwable -> {
                        a.a(throwable);
                        // Failures are matched in order: SessionExpiredException (from an
                        // incomplete config or a failed existence check) means an invalid token,
                        // UnknownHostException means no internet, and HTTP 504 shows the message
                        // ConfigHelper extracts. HTTP 404 means the token does not exist, and a
                        // timeout shows a slow-connection message with a device-info trace.
                        // Anything else, such as HTTP 500, gets the generic message with a trace.
                        if (throwable instanceof SessionExpiredException) {
                            view.showErrorMessage(R.string.token_is_invalid_please_enter_valid_token, null);
                        } else if (throwable instanceof UnknownHostException) {
                            view.showErrorMessage(R.string.no_internet_error, null);
                        } else if (throwable instanceof retrofit2.HttpException && 504 == ((retrofit2.HttpException) throwable).code()) {
                            String errorMsg = ConfigHelper.extractErrorMessage(((retrofit2.HttpException) throwable));
                            view.showDialog(errorMsg, null);

                        } else if (throwable instanceof retrofit2.HttpException && 404 == ((retrofit2.HttpException) throwable).code()) {
                            view.showErrorMessage(R.string.token_does_not_exists, null);
                        } else if (throwable instanceof SocketTimeoutException) {
                            view.showErrorMessage(R.string.slow_or_no_internet_connection_please_check_your_internet_settings, CloudWatchLogger.deviceInfo() + " : " + throwable.getMessage());

                        } else {

                            view.showErrorMessage(R.string.sorry_something_went_wrong, CloudWatchLogger.deviceInfo() + " : " + throwable.getMessage());
                        }
                    });

            disposables.b(disposable);
        } else {
            view.showEmptyTokenError();
        }

    }

    /**
     * Shared end point of both token paths: it stores the token and clears Cognito configuration
     * and the Retrofit client; on the default-token path this is the only place the token is
     * stored.
     */
    private void navigateAfterToken(GlobalToken globalToken) {
        CognitoConfig.clear();
        tokenStore.setGlobalTokenDetail(globalToken);
        CrashLogger.logGlobalToken(globalToken);
        SondeRetrofitClient.clearInstance();

        // Navigation is skipped when the view is gone, but the storing steps above still run. The
        // route comes from the resource config in dataStore's token config, not from the
        // globalToken argument.
        if (view != null) {
            ResourceConfig config = ConfigHelper.getResourceConfig(dataStore.getTokenConfig());
            // apps in this list start at the splash screen, all others go to login
            if (config != null && config.getAppName() != null && isSupportedApp(config)) {
                view.openSplashScreen();
            } else {
                view.openLogin();
            }
        }
    }

    /**
     * Case-insensitive match against a fixed list of five app names; the caller has already ruled
     * out a null config and a null app name.
     */
    private boolean isSupportedApp(ResourceConfig config) {
        String lowerCaseAppName = config.getAppName().toLowerCase();
        return lowerCaseAppName.equalsIgnoreCase("healthtology") ||
                lowerCaseAppName.equalsIgnoreCase("telemedik") ||
                lowerCaseAppName.equalsIgnoreCase("prc_research") ||
                lowerCaseAppName.equalsIgnoreCase("reliev") ||
                lowerCaseAppName.equalsIgnoreCase("portea");
    }

    /**
     * Asks the platform whether the local token name exists. A null name falls back to "default",
     * so a platform value P yields P + "/token/tokenName/default". A valid response is saved in
     * dataStore and the same globalToken is wrapped and returned; an invalid one becomes a
     * SessionExpiredException, which is shown as an invalid token.
     */
    private n<? extends GlobalToken> checkTokenExists(GlobalToken globalToken) {
        String tokenName = globalToken.getLocalTokenName();
        if (globalToken.getLocalTokenName() == null) {
            tokenName = "default";
        }

        String url = globalToken.getDeployment().getConfig().getPlatform() + "/token/tokenName/" + tokenName;
        return sondeApi.doesTokenExists(url).a((e_2<DoesTokenExistsResponse, q<? extends GlobalToken>>) response -> {
            if (response.getIsValid()) {
                dataStore.saveTokenExistsResponse(response);
                return n.a(globalToken);
            } else {
                return n.b(new SessionExpiredException());
            }
        });

    }

    @Override
    public void trackDeferredLink(Uri appLinkUri) {
        // A null link is logged as an empty string; the activity calls this only when deferred
        // link data exists, but its target URI may still be null.
        AnalyticsTracker.getInstance().logEvent("fb_deferred_link", new EventParam("link", (appLinkUri != null) ? appLinkUri.toString() : ""));
        tokenStore.setFbDeferredLink(true);
    }

    @Override
    public void fetchDefaultToken(Context context) {
        // With no network connection no request is made, and the no-internet text is resolved here
        // and shown directly as a dialog.
        if (ApiHelper.isNetworkAvailable(context)) {
            // The device's country code is uppercased (for example "us" becomes "US") and sent to
            // service discovery in place of a typed token. The analytics event also records it as
            // the token.
            String countryCode = PhoneUtils.getDeviceCountryCode(context).toUpperCase();

            f.b.b0.b disposable = SondeApiUtils.serviceDiscovery(sondeApi, countryCode)
                    .a(applySchedulersFlowable())
                    .a(RxLoadingUtils.loadingIndicatorObservable(view))
                    .a((c_2<GlobalToken>) globalToken -> {
                        AnalyticsTracker.getInstance().logEvent("used_token",
                                new EventParam("token", countryCode),
                                new EventParam("is_default", String.valueOf(true)));

                        navigateAfterToken(globalToken);

                    }, throwable -> {
                        a.a(throwable);
                        // Error mapping differs from submitToken. Any HTTP 404 means the region is
                        // unsupported, and every other HTTP code shows the message ConfigHelper
                        // extracts. There is no timeout branch, so timeouts get the generic
                        // message.
                        if (throwable instanceof UnknownHostException) {
                            view.showErrorMessage(R.string.no_internet_error, null);
                        } else if (throwable instanceof retrofit2.HttpException) {
                            int errorCode = ((retrofit2.HttpException) throwable).code();
                            switch (errorCode) {
                                case 404: {
                                    view.showErrorMessage(R.string.error_msg_unsupported_region, null);
                                    break;
                                }
                                default: {
                                    String errorMsg = ConfigHelper.extractErrorMessage(((retrofit2.HttpException) throwable));
                                    view.showDialog(errorMsg, null);
                                }
                                break;
                            }
                        } else {
                            view.showErrorMessage(R.string.sorry_something_went_wrong, CloudWatchLogger.deviceInfo() + " : " + throwable.getMessage());
                        }
                    });

            disposables.b(disposable);
        } else {
            view.showDialog(context.getString(R.string.no_internet_error), null);
        }

    }

}
