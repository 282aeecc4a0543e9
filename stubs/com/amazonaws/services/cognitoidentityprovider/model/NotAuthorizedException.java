// Stand-in for com.amazonaws.services.cognitoidentityprovider.model.NotAuthorizedException (aws-android-sdk-cognitoidentityprovider, not served on Maven Central): the caller is not allowed to do this: wrong password, wrong state or an invalid token.
package com.amazonaws.services.cognitoidentityprovider.model;

import com.amazonaws.AmazonServiceException;

public class NotAuthorizedException extends AmazonServiceException {

    public NotAuthorizedException(String message) {
        super(message);
        setErrorCode("NotAuthorizedException");
        setErrorType(ErrorType.Client);
        setServiceName("AmazonCognitoIdentityProvider");
        setStatusCode(400);
    }
}
