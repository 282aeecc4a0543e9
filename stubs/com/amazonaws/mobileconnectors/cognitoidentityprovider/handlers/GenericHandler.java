// Stand-in for com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler (aws-android-sdk-cognitoidentityprovider, not served on Maven Central): success or failure of a user operation.
package com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers;

public interface GenericHandler {

    void onSuccess();

    void onFailure(Exception exception);
}
