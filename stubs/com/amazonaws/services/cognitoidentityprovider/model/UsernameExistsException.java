// Stand-in for com.amazonaws.services.cognitoidentityprovider.model.UsernameExistsException (aws-android-sdk-cognitoidentityprovider, not served on Maven Central): sign-up with a name the pool already holds.
package com.amazonaws.services.cognitoidentityprovider.model;

import com.amazonaws.AmazonServiceException;

public class UsernameExistsException extends AmazonServiceException {

    public UsernameExistsException(String message) {
        super(message);
        setErrorCode("UsernameExistsException");
        setErrorType(ErrorType.Client);
        setServiceName("AmazonCognitoIdentityProvider");
        setStatusCode(400);
    }
}
