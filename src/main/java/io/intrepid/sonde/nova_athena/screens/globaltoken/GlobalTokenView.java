/*
 * Callbacks the token presenter drives on its screen: errors, the empty-token hint, version text
 * and navigation to splash or login; BooleanListener carries the loading state.
 */
package io.intrepid.sonde.nova_athena.screens.globaltoken;

import androidx.annotation.StringRes;

import io.intrepid.sonde.base.BooleanListener;
import io.intrepid.sonde.base.MvpView;

public interface GlobalTokenView extends MvpView, BooleanListener {

    void showErrorMessage(@StringRes int errorMsg, String traceLog);

    void showDialog(String message, String errorLogs);

    void openSplashScreen();

    void setAppVersion(String appVersion);

    void showEmptyTokenError();

    void openLogin();
}
