/*
 * Wraps Crashlytics calls: one appends a log line, and the others set custom keys (global token,
 * deployment name, user mode, install source) that travel with later crash reports.
 */
package io.intrepid.sonde.util;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.intrepid.sonde.nova_athena.models.token.GlobalToken;

public class CrashLogger {

  public static void logMessage(String message) {
    FirebaseCrashlytics.getInstance().log(message);
  }

  /**
   * A null token sets no keys; a non-null token must have a deployment, because its name is read
   * directly.
   */
  public static void logGlobalToken(GlobalToken globalToken) {
    if (globalToken != null) {
      FirebaseCrashlytics.getInstance().setCustomKey("global_token", globalToken.getTokenName());
      FirebaseCrashlytics.getInstance().setCustomKey("deployment_name", globalToken.getDeployment().getDeploymentName());
    }
  }

  public static void setUserMode(String userMode) {
    FirebaseCrashlytics.getInstance().setCustomKey("user_mode", userMode);
  }

  public static void logInstallSource(String installReferrer) {
    FirebaseCrashlytics.getInstance().setCustomKey("app_install_source", installReferrer);
  }
}
