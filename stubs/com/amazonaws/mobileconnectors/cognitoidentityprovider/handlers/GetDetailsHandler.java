// Stand-in for com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GetDetailsHandler (aws-android-sdk-cognitoidentityprovider, not served on Maven Central): callbacks of a user details request.
package com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails;

public interface GetDetailsHandler {

    void onSuccess(CognitoUserDetails cognitoUserDetails);

    void onFailure(Exception exception);
}
