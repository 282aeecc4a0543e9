/*
 * Callback for a login attempt: success receives the ID and access tokens, failure the exception.
 */
package io.intrepid.sonde.cognito.callbacks;

public interface LoginCallback {

    void onSuccess(String idToken, String accessToken);

    void onFailure(Exception error);
}
