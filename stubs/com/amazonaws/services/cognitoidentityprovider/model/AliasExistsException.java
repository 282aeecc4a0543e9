// Stand-in for com.amazonaws.services.cognitoidentityprovider.model.AliasExistsException (aws-android-sdk-cognitoidentityprovider, not served on Maven Central): an email or phone number that another confirmed user already holds verified.
package com.amazonaws.services.cognitoidentityprovider.model;

import com.amazonaws.AmazonServiceException;

public class AliasExistsException extends AmazonServiceException {

    public AliasExistsException(String message) {
        super(message);
        setErrorCode("AliasExistsException");
        setErrorType(ErrorType.Client);
        setServiceName("AmazonCognitoIdentityProvider");
        setStatusCode(400);
    }
}
