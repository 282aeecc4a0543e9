/*
 * Reports the outcome of an attribute update to an emitter. Any success becomes true and the list
 * of verification-code deliveries is ignored. A failure goes to a.a and, while emitter.b() returns
 * false, on to emitter.a.
 */
package io.intrepid.sonde.repository;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.UpdateAttributesHandler;

import f.b.v;

import java.util.List;

import m.a.a;

class UpdateUserAttributesHandler implements UpdateAttributesHandler {
    final v emitter;

    UpdateUserAttributesHandler(v emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(List<CognitoUserCodeDeliveryDetails> attributesVerificationList) {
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
