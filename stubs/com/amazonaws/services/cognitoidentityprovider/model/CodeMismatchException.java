// Stand-in for com.amazonaws.services.cognitoidentityprovider.model.CodeMismatchException (aws-android-sdk-cognitoidentityprovider, not served on Maven Central): a confirmation, reset or verification code that does not match.
package com.amazonaws.services.cognitoidentityprovider.model;

import com.amazonaws.AmazonServiceException;

public class CodeMismatchException extends AmazonServiceException {

    public CodeMismatchException(String message) {
        super(message);
        setErrorCode("CodeMismatchException");
        setErrorType(ErrorType.Client);
        setServiceName("AmazonCognitoIdentityProvider");
        setStatusCode(400);
    }
}
