// Stand-in for com.amazonaws.services.logs.model.InvalidSequenceTokenException (aws-android-sdk-logs, not served on Maven Central): a request whose sequence token is not the one its stream expects.
package com.amazonaws.services.logs.model;

import com.amazonaws.AmazonServiceException;

public class InvalidSequenceTokenException extends AmazonServiceException {
    private final String expectedSequenceToken;

    public InvalidSequenceTokenException(String message, String expectedSequenceToken) {
        super(message);
        this.expectedSequenceToken = expectedSequenceToken;
        setErrorCode("InvalidSequenceTokenException");
        setErrorType(ErrorType.Client);
        setServiceName("AWSLogs");
        setStatusCode(400);
    }

    public String getExpectedSequenceToken() {
        return expectedSequenceToken;
    }
}
