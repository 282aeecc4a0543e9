// Stand-in for com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.SignUpHandler (aws-android-sdk-cognitoidentityprovider, not served on Maven Central): callbacks of a sign-up.
package com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.services.cognitoidentityprovider.model.SignUpResult;

public interface SignUpHandler {

    void onSuccess(CognitoUser user, SignUpResult signUpResult);

    void onFailure(Exception exception);
}
