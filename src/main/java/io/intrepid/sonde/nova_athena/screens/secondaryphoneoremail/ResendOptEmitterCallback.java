/*
 * Adapts the code-resend callback to the emitter it is given. A failure passes the exception to
 * emitter.a, and a success passes Boolean true.
 */
package io.intrepid.sonde.nova_athena.screens.secondaryphoneoremail;

import io.intrepid.sonde.cognito.callbacks.ResendOptCallback;

class ResendOptEmitterCallback implements ResendOptCallback {
    private final f.b.v emitter;

    ResendOptEmitterCallback(SecondaryPhoneOrEmailPresenterImpl presenter, f.b.v emitter) {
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
