/*
 * Decides whether a user exists by trying to sign in with a placeholder password and reading the
 * outcome, never finishing a real login. Any attempt that reaches a session, an MFA step or a
 * challenge means the pool knows the user, so each of these passes true to emitter.a. Failures are
 * sorted by exception type in onFailure.
 */
package io.intrepid.sonde.repository;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.amazonaws.services.cognitoidentityprovider.model.NotAuthorizedException;
import com.amazonaws.services.cognitoidentityprovider.model.PasswordResetRequiredException;
import com.amazonaws.services.cognitoidentityprovider.model.UserNotConfirmedException;
import com.amazonaws.services.cognitoidentityprovider.model.UserNotFoundException;

import f.b.v;

import m.a.a;

class UserExistsAuthHandler implements AuthenticationHandler {
    final v emitter;
    final String userIdentifier;
    final String password;

    UserExistsAuthHandler(v emitter, String userIdentifier,
                                 String password) {
        this.emitter = emitter;
        this.userIdentifier = userIdentifier;
        this.password = password;
    }

    @Override
    public void onSuccess(CognitoUserSession cognitoUserSession, CognitoDevice device) {
        emitter.a(true);
    }

    @Override
    public void getAuthenticationDetails(AuthenticationContinuation authenticationContinuation, String userId) {
        // Sends the placeholder credentials; continueTask is needed so the attempt yields a
        // success or failure to classify.
        AuthenticationDetails authenticationDetails = new AuthenticationDetails(userIdentifier, password, null);
        authenticationContinuation.setAuthenticationDetails(authenticationDetails);
        authenticationContinuation.continueTask();
    }

    @Override
    public void getMFACode(MultiFactorAuthenticationContinuation continuation) {
        // Getting this far means the pool accepted the identifier for an existing user; the
        // continuation is not continued, so the attempt ends here.
        emitter.a(true);
    }

    @Override
    public void authenticationChallenge(ChallengeContinuation continuation) {
        // Same reasoning as getMFACode: a challenge only comes for a known user, and the
        // continuation is dropped.
        emitter.a(true);
    }

    @Override
    public void onFailure(Exception exception) {
        a.a(exception);
        if (!emitter.b()) {
            // A wrong password, an unconfirmed account or a forced reset all show the account
            // exists, so they give true. Only UserNotFoundException gives false. Any other error,
            // such as a network failure, is passed to emitter.a as an exception so it is not read
            // as absence.
            if (exception instanceof NotAuthorizedException
                    || exception instanceof UserNotConfirmedException
                    || exception instanceof PasswordResetRequiredException) {
                emitter.a(true);
            } else if (exception instanceof UserNotFoundException) {
                emitter.a(false);
            } else {
                emitter.a(exception);
            }
        }
    }
}
