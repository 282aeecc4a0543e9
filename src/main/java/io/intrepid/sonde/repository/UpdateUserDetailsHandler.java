/*
 * Used by the SondeUser overload of updateUserDetails and behaves exactly like
 * UpdateUserAttributesHandler. Success passes true to emitter.a and ignores the delivery list. A
 * failure is passed to a.a, then to emitter.a only while emitter.b() returns false.
 */
package io.intrepid.sonde.repository;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.UpdateAttributesHandler;

import f.b.v;

import java.util.List;

import m.a.a;

class UpdateUserDetailsHandler implements UpdateAttributesHandler {

    final v emitter;

    UpdateUserDetailsHandler(v emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(List<CognitoUserCodeDeliveryDetails> cognitoUserCodeDeliveryDetailsList) {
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
