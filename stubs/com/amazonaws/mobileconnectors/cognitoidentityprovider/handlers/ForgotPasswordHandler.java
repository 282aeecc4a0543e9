// Stand-in for com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.ForgotPasswordHandler (aws-android-sdk-cognitoidentityprovider, not served on Maven Central): callbacks of a password reset.
package com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ForgotPasswordContinuation;

public interface ForgotPasswordHandler {

    void onSuccess();

    void getResetCode(ForgotPasswordContinuation continuation);

    void onFailure(Exception exception);
}
