/*
 * Implements the user-pool AuthenticationHandler callbacks and turns each one into a call on the
 * emitter it was built with. On success the session's JWT ID token is passed on. When the SDK asks
 * for sign-in details, a SessionException is passed instead. On failure the SDK's own exception is
 * passed unchanged. Every call on the emitter is guarded by the same emitter.b() check.
 */
package io.intrepid.sonde.exportdata;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;

import f.b.v;

import io.intrepid.sonde.session.errors.SessionException;

/**
 * Hands the current session's ID token to the uploader, which sends it as the Authorization
 * header of a consent upload. A session that needs the user to sign in again ends the upload with
 * a SessionException.
 */
class CognitoSessionCallback implements AuthenticationHandler {

    private final v<String> emitter;

    CognitoSessionCallback(PatientSessionUploader uploader, v<String> emitter) {
        this.emitter = emitter;
    }

    /**
     * Only the ID token's JWT string goes out; the session's access and refresh tokens are not
     * used here.
     */
    @Override
    public void onSuccess(CognitoUserSession userSession, CognitoDevice newDevice) {
        if (!emitter.b()) {
            emitter.a(userSession.getIdToken().getJWTToken());
        }
    }

    /**
     * The continuation is left unused, so no credentials are handed back to the SDK; the caller
     * gets a SessionException through emitter.a instead.
     */
    @Override
    public void getAuthenticationDetails(AuthenticationContinuation authenticationContinuation, String userId) {
        m.a.a.d("getAuthenticationDetails!!");
        if (!emitter.b()) {
            emitter.a(new SessionException("Authentication got invalided, please re-login"));
        }
    }

    @Override
    public void getMFACode(MultiFactorAuthenticationContinuation continuation) {
        m.a.a.d("getMFACode!!");
    }

    @Override
    public void authenticationChallenge(ChallengeContinuation continuation) {
        m.a.a.d("authenticationChallenge!!");
    }

    /**
     * The exception goes to m.a.a.a first, then to the emitter under the same guard as the other
     * paths.
     */
    @Override
    public void onFailure(Exception exception) {
        m.a.a.a(exception);
        if (!emitter.b()) {
            emitter.a(exception);
        }
    }
}
