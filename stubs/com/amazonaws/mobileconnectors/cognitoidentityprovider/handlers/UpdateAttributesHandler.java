// Stand-in for com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.UpdateAttributesHandler (aws-android-sdk-cognitoidentityprovider, not served on Maven Central): callbacks of an attribute update.
package com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails;

import java.util.List;

public interface UpdateAttributesHandler {

    void onSuccess(List<CognitoUserCodeDeliveryDetails> attributesVerificationList);

    void onFailure(Exception exception);
}
