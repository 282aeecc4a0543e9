// Stand-in for com.amazonaws.services.cognitoidentityprovider.model.LimitExceededException (aws-android-sdk-cognitoidentityprovider, not served on Maven Central): too many code requests for one user in a short time.
package com.amazonaws.services.cognitoidentityprovider.model;

import com.amazonaws.AmazonServiceException;

public class LimitExceededException extends AmazonServiceException {

    public LimitExceededException(String message) {
        super(message);
        setErrorCode("LimitExceededException");
        setErrorType(ErrorType.Client);
        setServiceName("AmazonCognitoIdentityProvider");
        setStatusCode(400);
    }
}
