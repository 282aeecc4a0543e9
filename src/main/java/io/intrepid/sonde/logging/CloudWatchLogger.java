/*
 * Forwards non-INFO log calls to AWS CloudWatch Logs once install registers an anonymous m.a.a.b
 * subclass through m.a.a.a. Its a(priority, tag, message, t) override checks the Cognito pool ids,
 * then logEvent chooses the log group and prefixes the text with device info and a user hash,
 * fetching the user once when no hash is cached. queueLogEvent wraps that text in a one-event
 * PutLogEventsRequest, and sendLogEvents runs it on a single-thread executor. A lazily built
 * client, the CloudWatch sequence token and the user hash are static and shared by every call.
 */
package io.intrepid.sonde.logging;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.amazonaws.auth.AWSSessionCredentials;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.services.logs.AmazonCloudWatchLogsClient;
import com.amazonaws.services.logs.model.InputLogEvent;
import com.amazonaws.services.logs.model.InvalidSequenceTokenException;
import com.amazonaws.services.logs.model.PutLogEventsRequest;
import com.amazonaws.services.logs.model.PutLogEventsResult;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.api.TokenPreferences;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.domain.ConfigurationRepository;
import io.intrepid.sonde.e.HashUtils;
import io.intrepid.sonde.repository.ConfigurationRepositoryImpl;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.util.ApiHelper;
import io.intrepid.sonde.nova_athena.models.token.GlobalToken;
import io.intrepid.sonde.rest.SondeRetrofitClient;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import k.b.a.e_2;

/**
 * Sends log messages to AWS CloudWatch Logs.
 */
public class CloudWatchLogger {

  /**
   * Set after the first successful hash and cleared by clearUserHash; while it is null or empty,
   * logEvent looks the user up again.
   */
  private static String userHash = null;
  /**
   * Built on first send and set back to null after a failed put, so the next event builds a fresh
   * client with a current auth token.
   */
  private static AmazonCloudWatchLogsClient logsClient;
  /**
   * Starts null; each successful put stores the next token here so the following request continues
   * the stream's sequence.
   */
  private static String sequenceToken;

  /**
   * Puts the user-pool auth token in a logins map keyed
   * "cognito-idp.<region>.amazonaws.com/<userPoolId>", so the identity pool can exchange it for
   * session credentials. The region comes from ApiHelper.getCognitoRegion using the user pool id.
   */
  private static synchronized AmazonCloudWatchLogsClient createLogsClient(String userPoolId, String authToken, String identityPoolId) {
    CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
            SondeApplication.getInstance(),
            identityPoolId,
            ApiHelper.getCognitoRegion(userPoolId));

    final Region region = Region.getRegion(ApiHelper.getCognitoRegion(userPoolId));

    final Map<String, String> logins = new HashMap<>();
    logins.put("cognito-idp." + region.getName() + ".amazonaws.com/" + userPoolId, authToken);
    credentialsProvider.setLogins(logins);

    // Credentials are fetched once here and kept by the client until it is discarded.
    final AWSSessionCredentials creds = credentialsProvider.getCredentials();
    final AmazonCloudWatchLogsClient client = new AmazonCloudWatchLogsClient(creds);
    client.setRegion(region);

    return client;
  }

  /**
   * Lowercases before hashing, so "User@X" and "user@x" give the same MD5 hex. A null id or a
   * missing MD5 algorithm returns the device info string and leaves userHash unset, so the next
   * log fetches the user again.
   */
  private static String hashUserId(String userId) {
    if (userId == null) {
      return deviceInfo();
    } else {
      try {
        userHash = HashUtils.md5Hex(userId.toLowerCase());
        return userHash;
      } catch (NoSuchAlgorithmException e) {
        e.printStackTrace();
      }
    }

    return deviceInfo();
  }

  /**
   * Messages about token-name lookup always go to the prod group. Otherwise the deployment name
   * picks the group: deployment "eu1" gives "eu1-apps".
   */
  private static String resolveAppName(String message, GlobalToken globalToken) {
    if (message.contains("service-discovery/api/token/name/")) {
      return "prod-globaladmin-apps";
    }

    if (globalToken != null && globalToken.getDeployment() != null) {
      return globalToken.getDeployment().getDeploymentName() + "-apps";
    }

    return "prod-globaladmin-apps";
  }

  /**
   * With a Throwable, the whole stack trace replaces the message text, so the message itself is
   * not sent.
   */
  private static String formatException(Throwable t, String message) {
    if (t == null) {
      return "[EXCEPTION] " + message;
    }

    return "[EXCEPTION] " + Log.getStackTraceString(t);
  }

  public static void clearUserHash() {
    userHash = null;
  }

  /**
   * With no auth token, the event is dropped. On an invalid sequence token, the put is retried
   * once with the token CloudWatch expects. Any other runtime failure discards the client, and the
   * outer catch swallows everything else, including failures while building the client.
   */
  private static void sendLogEvents(final PutLogEventsRequest putLogEventsRequest,
                                    Executor executor, final String userPoolId, final String identityPoolId) {
    executor.execute(() -> {
            try {
              String authToken = TokenPreferences.getAuthToken();

              if (authToken == null) {
                return;
              }

              if (logsClient == null) {
                logsClient = createLogsClient(userPoolId, authToken, identityPoolId);
              }

              try {
                // Push the log message to CloudWatch
                putLogEventsRequest.setSequenceToken(sequenceToken);
                PutLogEventsResult result = logsClient.putLogEvents(putLogEventsRequest);
                sequenceToken = result.getNextSequenceToken();
              } catch (InvalidSequenceTokenException e) {
                // Handle invalid sequence token
                sequenceToken = e.getExpectedSequenceToken();
                putLogEventsRequest.setSequenceToken(sequenceToken);
                PutLogEventsResult result = null;

                try {
                  result = logsClient.putLogEvents(putLogEventsRequest);
                  sequenceToken = result.getNextSequenceToken();
                } catch (RuntimeException ex) {
                  ex.printStackTrace();
                }
              } catch (RuntimeException e) {
                e.printStackTrace();
                logsClient = null;
              }
            } catch (Exception e) {
              // Failures while sending logs are ignored
            }
          });
  }

  /**
   * Each request carries exactly one event, addressed to log group appName and stream "android".
   */
  private static void queueLogEvent(String message, InputLogEvent logEvent,
                                    String appName, Executor executor, String userPoolId, String identityPoolId) {
    List<InputLogEvent> logEvents = new ArrayList<>();
    logEvent.setMessage(message);
    logEvents.add(logEvent);

    PutLogEventsRequest putLogEventsRequest = new PutLogEventsRequest(
            appName,
            "android",
            logEvents);

    sendLogEvents(putLogEventsRequest, executor, userPoolId, identityPoolId);
  }

  /**
   * Builds "Aid:<ANDROID_ID> [<Build.MODEL>]", which also stands in for the user hash when no
   * usable user id exists.
   */
  public static String deviceInfo() {
    String deviceInfo = "Aid:" + Settings.Secure.getString(
            SondeApplication.getInstance().getApplicationContext().getContentResolver(),
            Settings.Secure.ANDROID_ID) + " [" + Build.MODEL + "]";
    return deviceInfo;
  }

  private static void logEvent(int priority, String message, Throwable t,
                               ConfigurationRepository configurationRepository, Executor executor, String userPoolId) {
    GlobalToken globalToken = configurationRepository.getGlobalTokenDetail();

    // INFO messages are never sent, and nothing is sent until a global token has been stored.
    if (priority == Log.INFO || globalToken == null) {
      return;
    }

    String appName = resolveAppName(message, globalToken);
    String identityPoolId = configurationRepository.getCognitoIdentityPoolId();


    final InputLogEvent logEvent = new InputLogEvent();

    // The timestamp is set before any user lookup, so a delayed event keeps the time of the log
    // call.
    logEvent.setTimestamp(e_2.b());

    final String text = priority == Log.ERROR ? formatException(t, message) : message;

    // With no cached hash, the user is fetched asynchronously and the event is queued from the
    // success callback. On failure, that event is lost.
    if (TextUtils.isEmpty(userHash)) {
      new UserRepositoryImpl(SondeRetrofitClient.getApi(SondeApplication.getInstance()), SondeApplication.getInstance().getDatabase().userDao(), new UserDataMapper())
              .getUser()
              .b(f.b.h0.a.b())
              .a(f.b.a0.b.a.a())
              .a(user -> queueLogEvent(
                      deviceInfo() + ", " + hashUserId(user.getUserIdentifier()) + " : " + text,
                      logEvent, appName, executor, userPoolId, identityPoolId),
                      t1 -> {
                        // hard luck. We can't fetch the user id.
                      });
      // Returning here keeps the event from also being queued by the line below.
      return;
    }

    queueLogEvent(deviceInfo() + ", " + userHash + " : " + text,
            logEvent, appName, executor, userPoolId, identityPoolId);
  }

  /**
   * Registers a log handler that forwards log messages to CloudWatch.
   */
  public static void install() {
    final ConfigurationRepository configurationRepository =
            new ConfigurationRepositoryImpl(SharedPreferenceStore.getInstance(SondeApplication.getInstance()));
    // Create ThreadPool for sending logs to CloudWatch
    final Executor executor = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    m.a.a.a(new m.a.a.b() {
      @Override
      protected void a(int priority, String tag, String message, Throwable t) {
        // Null messages are ignored before any configuration is read.
        if (message == null) { // don't do anything
          return;
        }

        String userPoolId = configurationRepository.getCognitoUserPoolId();
        String identityPoolId = configurationRepository.getCognitoIdentityPoolId();

        // The pool ids are read on every call, so logging stays silent until configuration
        // supplies both.
        if (userPoolId == null || identityPoolId == null) {
          return;
        }

        logEvent(priority, message, t, configurationRepository, executor, userPoolId);
      }
    });
  }
}
