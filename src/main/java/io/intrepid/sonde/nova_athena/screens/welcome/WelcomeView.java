/*
 * Callbacks the welcome presenter uses to navigate, report errors and, through onChanged, show or
 * hide loading.
 */
package io.intrepid.sonde.nova_athena.screens.welcome;

import io.intrepid.sonde.base.BooleanListener;
import io.intrepid.sonde.base.MvpView;

public interface WelcomeView extends MvpView, BooleanListener {

  void openLogin();

  void showErrorResource(int error);

  void showErrorMessage(String message);

  void openGlobalToken(String token);
}
