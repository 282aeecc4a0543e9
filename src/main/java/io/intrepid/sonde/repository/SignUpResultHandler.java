/*
 * Turns the SDK's sign-up result into emitter calls. Any success passes true to emitter.a, even if
 * signUpResult shows the user still needs confirmation. A failure goes to a.a and then to
 * emitter.a, but only while emitter.b() returns false.
 */
package io.intrepid.sonde.repository;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.SignUpHandler;
import com.amazonaws.services.cognitoidentityprovider.model.SignUpResult;

import f.b.v;

import m.a.a;

class SignUpResultHandler implements SignUpHandler {
    final v emitter;

    SignUpResultHandler(v emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(CognitoUser cognitoUser, SignUpResult signUpResult) {
        emitter.a(true);
    }

    @Override
    public void onFailure(Exception exception) {
        a.a(exception);
        if (!emitter.b()) {
            emitter.a(exception);
        }
    }
}
