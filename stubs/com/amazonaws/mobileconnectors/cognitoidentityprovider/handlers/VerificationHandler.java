// Stand-in for com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.VerificationHandler (aws-android-sdk-cognitoidentityprovider, not served on Maven Central): callbacks of a code delivery.
package com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails;

public interface VerificationHandler {

    void onSuccess(CognitoUserCodeDeliveryDetails verificationCodeDeliveryMedium);

    void onFailure(Exception exception);
}
