package io.intrepid.sonde.util;

import com.google.firebase.crashlytics.g_2;

import io.intrepid.sonde.nova_athena.models.token.GlobalToken;

public class CrashLogger {

  public static void logMessage(String message) {
    g_2.a().a(message);
  }

  /**
   * A null token records nothing. A non-null token must have a deployment, since its name is read
   * without a check.
   */
  public static void logGlobalToken(GlobalToken globalToken) {
    if (globalToken != null) {
      g_2.a().a("global_token", globalToken.getTokenName());
      g_2.a().a("deployment_name", globalToken.getDeployment().getDeploymentName());
    }
  }

  public static void setUserMode(String userMode) {
    g_2.a().a("user_mode", userMode);
  }

  public static void logInstallSource(String installReferrer) {
    g_2.a().a("app_install_source", installReferrer);
  }
}
