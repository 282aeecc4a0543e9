// Stand-in for com.amazonaws.services.cognitoidentityprovider.model.ExpiredCodeException (aws-android-sdk-cognitoidentityprovider, not served on Maven Central): a code that matched but has expired.
package com.amazonaws.services.cognitoidentityprovider.model;

import com.amazonaws.AmazonServiceException;

public class ExpiredCodeException extends AmazonServiceException {

    public ExpiredCodeException(String message) {
        super(message);
        setErrorCode("ExpiredCodeException");
        setErrorType(ErrorType.Client);
        setServiceName("AmazonCognitoIdentityProvider");
        setStatusCode(400);
    }
}
