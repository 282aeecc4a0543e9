/*
 * Decides where the welcome screen goes next. Get started checks connectivity and asks the API for
 * a global token for the device's country. On success it stores the token and opens login; on
 * failure it maps the error to a message. A stored token, or a token parameter in a deferred link,
 * opens the global token screen instead.
 */
package io.intrepid.sonde.nova_athena.screens.welcome;

import android.net.Uri;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.analytics.AnalyticsTracker;
import io.intrepid.sonde.analytics.EventParam;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.repository.ConfigurationRepositoryImpl;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.nova_athena.models.token.GlobalToken;
import io.intrepid.sonde.rest.SondeApiUtils;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.util.ApiHelper;
import io.intrepid.sonde.util.ConfigHelper;
import io.intrepid.sonde.util.CrashLogger;
import io.intrepid.sonde.util.PhoneUtils;
import io.intrepid.sonde.util.RxLoadingUtils;
import io.sonde.R;

import java.net.UnknownHostException;

import retrofit2.HttpException;

public class WelcomePresenterImpl extends BasePresenter<WelcomeView> implements WelcomePresenter {

  /**
   * Repository over the shared preference store that holds the global token and the deferred-link
   * flag; it is created once for each presenter.
   */
  private final ConfigurationRepositoryImpl globalTokenStore;

  WelcomePresenterImpl(WelcomeView view, PresenterDependencies presenterDependencies) {
    super(view, presenterDependencies);
    globalTokenStore = new ConfigurationRepositoryImpl(SharedPreferenceStore.getInstance(SondeApplication.getInstance()));
  }

  /**
   * Stores the token first, then logs it through CrashLogger and calls
   * SondeRetrofitClient.clearInstance.
   */
  private void saveGlobalToken(GlobalToken globalToken) {

    globalTokenStore.setGlobalTokenDetail(globalToken);
    CrashLogger.logGlobalToken(globalToken);
    SondeRetrofitClient.clearInstance();
  }

  @Override
  public void continueWithSavedToken() {
    GlobalToken globalTokenDetail = globalTokenStore.getGlobalTokenDetail();
    // If no token is stored, the screen is opened with a null name.
    String tokenName = globalTokenDetail != null ? globalTokenDetail.getTokenName() : null;
    if (view != null) {
      view.openGlobalToken(tokenName);
    }

  }

  @Override
  public void onViewAttached() {
    super.onViewAttached();
  }

  @Override
  public void handleAppLink(Uri applinkData) {
    // The event is logged even for a null target, with an empty string as the link.
    AnalyticsTracker.getInstance()
        .logEvent("fb_deferred_link", new EventParam("link", applinkData != null ? applinkData.toString() : ""));
    // The flag is set for every deferred link, whether or not the link carries a token.
    globalTokenStore.setFbDeferredLink(true);
    // Example: a target whose query has token=abc opens the global token screen with abc; a target
    // without that parameter opens nothing.
    if (applinkData != null && applinkData.getQueryParameter("token") != null) {
      String token = applinkData.getQueryParameter("token");
      if (view != null) {
        view.openGlobalToken(token);
      }
    }
  }

  @Override
  public void onGetStartedClicked() {
    // When offline, the no-internet message is shown at once and no request is made.
    if (ApiHelper.isNetworkAvailable(SondeApplication.getInstance())) {
      // Example: a device country code of us is sent as US.
      String deviceCountryCode = PhoneUtils.getDeviceCountryCode(SondeApplication.getInstance())
          .toUpperCase();
      disposables.b(SondeApiUtils.serviceDiscovery(sondeApi, deviceCountryCode)
          .a(applySchedulersFlowable())
          .a(RxLoadingUtils.loadingIndicatorObservable(view))
          .subscribe(globalToken -> {
            // The country code is logged as the token value and marked as the default.
            AnalyticsTracker.getInstance().logEvent(
                "used_token",
                new EventParam("token", deviceCountryCode),
                new EventParam("is_default", String.valueOf(true))
            );
            // Saving runs even if the view has since detached; only the navigation is skipped.
            saveGlobalToken(globalToken);
            if (view != null) {
              view.openLogin();
            }
          }, throwable -> {
            m.a.a.a(throwable);
            if (view != null) {
              // Errors are checked in this order: a host that cannot be resolved means no
              // internet, HTTP 404 means an unsupported region, other HTTP codes show the message
              // taken from the response, and anything else shows a generic apology.
              if (throwable instanceof UnknownHostException) {
                view.showErrorResource(R.string.no_internet_error);
              } else if (throwable instanceof HttpException) {
                HttpException httpEx = (HttpException) throwable;
                if (httpEx.code() == 404) {
                  view.showErrorResource(R.string.error_msg_unsupported_region);
                } else {
                  final String errorMessage = ConfigHelper.extractErrorMessage((HttpException) throwable);
                  view.showErrorMessage(errorMessage);
                }
              } else {
                view.showErrorResource(R.string.sorry_something_went_wrong);
              }
            }
          }));
    } else {
      view.showErrorResource(R.string.no_internet_error);
    }
  }

}
