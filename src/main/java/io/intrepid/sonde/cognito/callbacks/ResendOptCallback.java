/*
 * Callback for the resend operation: onSuccess carries no data, onFailure the exception.
 */
package io.intrepid.sonde.cognito.callbacks;

public interface ResendOptCallback {

    void onSuccess();

    void onFailure(Exception error);
}
