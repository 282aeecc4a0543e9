/*
 * Hands fetched user details or a failure to the emitter. Unlike the sign-up and update handlers,
 * it also checks emitter.b() on the success path, so nothing is passed on once that returns true.
 * Failures go to a.a first.
 */
package io.intrepid.sonde.repository;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GetDetailsHandler;

import f.b.v;

import m.a.a;

class UserDetailsHandler implements GetDetailsHandler {

    final v emitter;

    UserDetailsHandler(v emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(CognitoUserDetails cognitoUserDetails) {
        if (!emitter.b()) {
            emitter.a(cognitoUserDetails);
        }
    }

    @Override
    public void onFailure(Exception exception) {
        a.a(exception);
        if (!emitter.b()) {
            emitter.a(exception);
        }
    }
}
