// Stand-in for com.amazonaws.services.cognitoidentityprovider.model.UserNotFoundException (aws-android-sdk-cognitoidentityprovider, not served on Maven Central): no user with that name or alias is in the pool.
package com.amazonaws.services.cognitoidentityprovider.model;

import com.amazonaws.AmazonServiceException;

public class UserNotFoundException extends AmazonServiceException {

    public UserNotFoundException(String message) {
        super(message);
        setErrorCode("UserNotFoundException");
        setErrorType(ErrorType.Client);
        setServiceName("AmazonCognitoIdentityProvider");
        setStatusCode(400);
    }
}
