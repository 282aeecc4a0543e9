/*
 * Ends a session by signing the current Cognito user out of the configured user pool and then
 * clearing the stored configuration through ConfigurationRepository.
 */
package io.intrepid.sonde.session;

import android.content.Context;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool;

import io.intrepid.sonde.cognito.CognitoConfig;
import io.intrepid.sonde.domain.ConfigurationRepository;

public class SessionManager {
  private static void signOutUser() {
    CognitoUserPool userPool = CognitoConfig.getUserPool();
    CognitoUser user = userPool.getCurrentUser();
    user.signOut();
  }

  /**
   * Signs the current user out and clears the stored configuration data.
   */
  public static void endSession(Context context, ConfigurationRepository domain) {
    // Sign-out runs before the data is cleared; if it throws, clearRepositoryData is never
    // reached.
    signOutUser();
    clearRepositoryData(domain);
  }

  private static void clearRepositoryData(ConfigurationRepository domain) {
    domain.clearData();
  }
}
