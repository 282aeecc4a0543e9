/*
 * Runs the sign-in flow for the emitter-based login in CognitoUserRepositoryImpl, feeding the
 * stored credentials to the SDK and turning its outcome into emitter calls. On success it saves
 * the ID token through TokenPreferences and passes true to emitter.a. Failures and unsupported
 * challenges reach emitter.a only while emitter.b() returns false.
 */
package io.intrepid.sonde.repository;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;

import f.b.v;

import io.intrepid.sonde.api.TokenPreferences;

import m.a.a;

import org.json.JSONException;

class LoginAuthHandler implements AuthenticationHandler {
    final v emitter;
    final String userIdentifier;
    final String password;
    /**
     * Kept only to reach extractUserSub.
     */
    final CognitoUserRepositoryImpl owner;

    LoginAuthHandler(CognitoUserRepositoryImpl owner,
                     v emitter,
                     String userIdentifier,
                     String password) {
        this.owner = owner;
        this.emitter = emitter;
        this.userIdentifier = userIdentifier;
        this.password = password;
    }

    @Override
    public void onSuccess(CognitoUserSession cognitoUserSession, CognitoDevice device) {
        try {
            // The sub is not kept; the call only makes a token without a sub claim fail with
            // JSONException before anything is saved.
            owner.extractUserSub(cognitoUserSession);
            String authToken = cognitoUserSession.getIdToken().getJWTToken();
            TokenPreferences.saveAuthToken(authToken);
            emitter.a(true);
        } catch (JSONException exception) {
            a.a(exception);
            emitter.a(exception);
        }
    }

    @Override
    public void getAuthenticationDetails(AuthenticationContinuation authenticationContinuation, String userId) {
        // No validation data is sent; continueTask must follow setAuthenticationDetails, or the
        // flow never reaches onSuccess or onFailure.
        AuthenticationDetails authenticationDetails = new AuthenticationDetails(userIdentifier, password, null);
        authenticationContinuation.setAuthenticationDetails(authenticationDetails);
        authenticationContinuation.continueTask();
    }

    @Override
    public void getMFACode(MultiFactorAuthenticationContinuation continuation) {
        // Continues with no code set, so MFA is not answered here.
        continuation.continueTask();
    }

    @Override
    public void authenticationChallenge(ChallengeContinuation continuation) {
        // The continuation is dropped, so that sign-in attempt stays unfinished and the caller
        // gets an error instead.
        if (!emitter.b()) {
            emitter.a(new Exception("Unsupported authentication challenge"));
        }
    }

    @Override
    public void onFailure(Exception exception) {
        if (!emitter.b()) {
            emitter.a(exception);
        }
    }
}
