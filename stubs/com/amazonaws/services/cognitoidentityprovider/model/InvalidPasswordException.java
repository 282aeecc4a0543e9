// Stand-in for com.amazonaws.services.cognitoidentityprovider.model.InvalidPasswordException (aws-android-sdk-cognitoidentityprovider, not served on Maven Central): the password breaks the pool's password policy.
package com.amazonaws.services.cognitoidentityprovider.model;

import com.amazonaws.AmazonServiceException;

public class InvalidPasswordException extends AmazonServiceException {

    public InvalidPasswordException(String message) {
        super(message);
        setErrorCode("InvalidPasswordException");
        setErrorType(ErrorType.Client);
        setServiceName("AmazonCognitoIdentityProvider");
        setStatusCode(400);
    }
}
