// Stand-in for com.amazonaws.services.logs.model.PutLogEventsResult (aws-android-sdk-logs, not served on Maven Central): the sequence token the stream's next request must carry.
package com.amazonaws.services.logs.model;

public class PutLogEventsResult {
    private final String nextSequenceToken;

    public PutLogEventsResult(String nextSequenceToken) {
        this.nextSequenceToken = nextSequenceToken;
    }

    public String getNextSequenceToken() {
        return nextSequenceToken;
    }
}
