/*
 * Callback for an OTP confirmation: onSuccess carries no data, onFailure the exception.
 */
package io.intrepid.sonde.cognito.callbacks;

public interface OtpConfirmCallback {

    void onSuccess();

    void onFailure(Exception error);
}
