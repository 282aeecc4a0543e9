/*
 * Adapts the code-confirmation callback to the emitter it is given. A failure passes the exception
 * to emitter.a, and a success passes Boolean true.
 */
package io.intrepid.sonde.nova_athena.screens.secondaryphoneoremail;

import io.intrepid.sonde.cognito.callbacks.OtpConfirmCallback;

class OtpConfirmEmitterCallback implements OtpConfirmCallback {
    private final f.b.v emitter;

    OtpConfirmEmitterCallback(SecondaryPhoneOrEmailPresenterImpl presenter, f.b.v emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onFailure(Exception t) {
        emitter.a(t);
    }

    @Override
    public void onSuccess() {
        emitter.a(Boolean.valueOf(true));
    }
}
