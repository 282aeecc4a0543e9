// Stand-in for com.amazonaws.services.cognitoidentityprovider.model.InvalidParameterException (aws-android-sdk-cognitoidentityprovider, not served on Maven Central): a parameter or attribute the pool does not accept.
package com.amazonaws.services.cognitoidentityprovider.model;

import com.amazonaws.AmazonServiceException;

public class InvalidParameterException extends AmazonServiceException {

    public InvalidParameterException(String message) {
        super(message);
        setErrorCode("InvalidParameterException");
        setErrorType(ErrorType.Client);
        setServiceName("AmazonCognitoIdentityProvider");
        setStatusCode(400);
    }
}
