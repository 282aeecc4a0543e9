// Stand-in for com.amazonaws.services.logs.AmazonCloudWatchLogsClient (aws-android-sdk-logs, not served on Maven Central): PutLogEvents kept on the device: each stream's sequence tokens are checked as the service does, and each event is printed to the log under the tag "CloudWatchLogs".
package com.amazonaws.services.logs;

import android.util.Log;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.logs.model.InputLogEvent;
import com.amazonaws.services.logs.model.InvalidSequenceTokenException;
import com.amazonaws.services.logs.model.PutLogEventsRequest;
import com.amazonaws.services.logs.model.PutLogEventsResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

public class AmazonCloudWatchLogsClient {
    static final String TAG = "CloudWatchLogs";

    /** Next expected sequence token of each stream, by region, group and stream; shared by all clients. */
    private static final Map<String, String> SEQUENCE_TOKENS = new HashMap<>();
    private static long lastToken = 0;

    private final AWSCredentials credentials;
    private Region region = Region.getRegion(Regions.DEFAULT_REGION);

    public AmazonCloudWatchLogsClient(AWSCredentials awsCredentials) {
        this.credentials = awsCredentials;
    }

    public void setRegion(Region region) {
        if (region == null) {
            throw new IllegalArgumentException("No region provided");
        }
        this.region = region;
    }

    public PutLogEventsResult putLogEvents(PutLogEventsRequest request) {
        if (credentials == null || credentials.getAWSAccessKeyId() == null) {
            throw new AmazonClientException("Unable to sign the request: no credentials");
        }
        String group = request.getLogGroupName();
        String stream = request.getLogStreamName();
        if (group == null || group.isEmpty() || stream == null || stream.isEmpty()) {
            throw invalidParameter("A log group name and a log stream name are required");
        }
        if (request.getLogEvents().isEmpty()) {
            throw invalidParameter("At least one log event is required");
        }
        long previous = Long.MIN_VALUE;
        for (InputLogEvent event : request.getLogEvents()) {
            if (event.getMessage() == null || event.getTimestamp() == null) {
                throw invalidParameter("Each log event needs a message and a timestamp");
            }
            if (event.getTimestamp() < previous) {
                throw invalidParameter("Log events in a single PutLogEvents request must be in chronological order.");
            }
            previous = event.getTimestamp();
        }

        // Any group and stream name is accepted; the service rejects ones that do not exist with
        // ResourceNotFoundException.
        String key = region.getName() + "/" + group + "/" + stream;
        synchronized (SEQUENCE_TOKENS) {
            String expected = SEQUENCE_TOKENS.get(key);
            if (!Objects.equals(expected, request.getSequenceToken())) {
                throw new InvalidSequenceTokenException(
                        "The given sequenceToken is invalid. The next expected sequenceToken is: " + expected, expected);
            }
            SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
            time.setTimeZone(TimeZone.getTimeZone("UTC"));
            for (InputLogEvent event : request.getLogEvents()) {
                Log.i(TAG, group + "/" + stream + " " + time.format(new Date(event.getTimestamp())) + " "
                        + event.getMessage());
            }
            // A 20-digit counter shared by all streams, so the first accepted request in the
            // process returns 00000000000000000001.
            String next = String.format(Locale.ROOT, "%020d", ++lastToken);
            SEQUENCE_TOKENS.put(key, next);
            return new PutLogEventsResult(next);
        }
    }

    /**
     * A plain AmazonServiceException with that error code, not the SDK's InvalidParameterException
     * class.
     */
    private static AmazonServiceException invalidParameter(String message) {
        AmazonServiceException e = new AmazonServiceException(message);
        e.setErrorCode("InvalidParameterException");
        e.setErrorType(AmazonServiceException.ErrorType.Client);
        e.setServiceName("AWSLogs");
        e.setStatusCode(400);
        return e;
    }
}
