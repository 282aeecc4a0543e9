// Stand-in for com.amazonaws.services.cognitoidentityprovider.model.PasswordResetRequiredException (aws-android-sdk-cognitoidentityprovider, not served on Maven Central): the user must reset the password before signing in.
package com.amazonaws.services.cognitoidentityprovider.model;

import com.amazonaws.AmazonServiceException;

public class PasswordResetRequiredException extends AmazonServiceException {

    public PasswordResetRequiredException(String message) {
        super(message);
        setErrorCode("PasswordResetRequiredException");
        setErrorType(ErrorType.Client);
        setServiceName("AmazonCognitoIdentityProvider");
        setStatusCode(400);
    }
}
