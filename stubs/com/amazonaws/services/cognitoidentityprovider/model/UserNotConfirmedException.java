// Stand-in for com.amazonaws.services.cognitoidentityprovider.model.UserNotConfirmedException (aws-android-sdk-cognitoidentityprovider, not served on Maven Central): the user signed up but has not confirmed the sign-up code.
package com.amazonaws.services.cognitoidentityprovider.model;

import com.amazonaws.AmazonServiceException;

public class UserNotConfirmedException extends AmazonServiceException {

    public UserNotConfirmedException(String message) {
        super(message);
        setErrorCode("UserNotConfirmedException");
        setErrorType(ErrorType.Client);
        setServiceName("AmazonCognitoIdentityProvider");
        setStatusCode(400);
    }
}
