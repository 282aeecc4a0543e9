// Stand-in for com.amazonaws.services.logs.model.InputLogEvent (aws-android-sdk-logs, not served on Maven Central): one log event, its message and time in milliseconds.
package com.amazonaws.services.logs.model;

public class InputLogEvent {
    private Long timestamp;
    private String message;

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
