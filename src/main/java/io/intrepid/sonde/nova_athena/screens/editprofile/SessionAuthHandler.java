/*
 * Handles the result of one Cognito getSession call for a given user. On success it stores the
 * session's ID token JWT on that user as its auth token and passes the user to resultCallback.a.
 * On failure it passes the exception to a.a and then to resultCallback.a.
 */
package io.intrepid.sonde.nova_athena.screens.editprofile;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;

import f.b.v;

import io.intrepid.sonde.domain.model.SondeUser;

import m.a.a;

class SessionAuthHandler implements AuthenticationHandler {

    final SondeUser user;
    final v resultCallback;

    SessionAuthHandler(EditProfilePresenter2 editProfilePresenter2, SondeUser user, v resultCallback) {
        this.user = user;
        this.resultCallback = resultCallback;
    }

    @Override
    public void authenticationChallenge(ChallengeContinuation continuation) {

    }

    @Override
    public void getAuthenticationDetails(AuthenticationContinuation authenticationContinuation, String userId) {

    }

    @Override
    public void getMFACode(MultiFactorAuthenticationContinuation continuation) {

    }

    @Override
    public void onSuccess(CognitoUserSession userSession, CognitoDevice newDevice) {
        // The user object is changed in place, so uploadProfilePicture reads this same token from
        // it and sends it as the Authorization header.
        String authToken = userSession.getIdToken().getJWTToken();
        user.setAuthToken(authToken);
        resultCallback.a(user);
    }

    @Override
    public void onFailure(Exception exception) {
        a.a(exception);
        resultCallback.a(exception);
    }
}
