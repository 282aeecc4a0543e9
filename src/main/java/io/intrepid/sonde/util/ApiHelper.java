/*
 * Gathers static network helpers: a region lookup from a Cognito pool id, OkHttp interceptors for
 * body logging and for retrying server errors, a connectivity check, and masking of sensitive
 * values in JSON request bodies. maskSensitiveData drives the masking. It first rewrites the
 * UserAttributes array through org.json, then applies regex replacements through maskJsonField for
 * credentials, demographic fields and, in notification payloads, the endpoint. None of the methods
 * keep state.
 */
package io.intrepid.sonde.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.amazonaws.regions.Regions;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiHelper {

    /**
     * Takes the text before the first underscore and turns it into an enum constant name:
     * "us-east-1_Abc" gives "us-east-1", then "US_EAST_1". Null input gives null, and so does a
     * name with no matching constant, because the exception from valueOf is caught.
     */
    public static Regions getCognitoRegion(String cognitoPoolId) {
        if(cognitoPoolId == null) {
            m.a.a.b("Got CognitoPoolId null to extract Regions in getCognitoRegion method");
            return null;
        }

        try {
            String regionsName = cognitoPoolId.split("_")[0];
            String toValue = regionsName.replace("-","_").toUpperCase();
            return Regions.valueOf(toValue);
        } catch(Exception e) {
            m.a.a.b("getCognitoRegion " + cognitoPoolId + " : " + e);
        }

        return null;
    }

    public static HttpLoggingInterceptor createLoggingInterceptor() {
        // Level BODY logs request and response lines, headers and bodies, and each line is handed
        // to the lambda.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> m.a.a.d(message) );
        return logging.setLevel(HttpLoggingInterceptor.Level.BODY);
    }

    public static String maskSensitiveData(String requestBody) {
        if(requestBody == null) {
            return requestBody;
        }

        String resultBody = requestBody;

        // User attributes are masked first because that step re-serializes the whole body through
        // JSONObject, and the text-based replacements then run on that output.
        resultBody = maskUserAttributes(resultBody);

        resultBody = maskSensitiveFields(resultBody);

        return resultBody;
    }

    private static String maskUserAttributes(String requestBody) {
        String resultBody = requestBody;

        try {
            // The substring test skips parsing for bodies that cannot hold the key. If the body is
            // not a JSON object, the exception is caught and the input comes back unchanged.
            if(requestBody.contains("UserAttributes")) {
                JSONObject jsonRequest = new JSONObject(resultBody);

                if(jsonRequest.has("UserAttributes")) {
                    String userAttributes = jsonRequest.getJSONArray("UserAttributes").toString();
                    String userAttributesResult = maskJsonField(userAttributes, "Value", "xxx");
                    resultBody = jsonRequest.put("UserAttributes", new JSONArray(userAttributesResult)).toString();
                } else {
                    resultBody = jsonRequest.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultBody;
    }

    private static String maskSensitiveFields(String requestBody) {
        String resultBody = requestBody;

        resultBody = handleDemographics(resultBody);

        resultBody = maskJsonField(resultBody, "Username", "xxx");
        resultBody = maskJsonField(resultBody, "Password", "xxx");

        if(resultBody.contains("notificationTemplateId")) {
            resultBody = maskJsonField(resultBody, "endpoint", "xxx");
        }

        return resultBody;
    }


    private static String handleDemographics(String requestBody) {
        String resultBody = requestBody;

        // Only bodies that mention one of these demographic keys also get their "name" field
        // masked.
        if(requestBody.contains("gender") || requestBody.contains("yearOfBirth") || requestBody.contains("year_of_birth")) {
            resultBody = maskJsonField(resultBody, "gender", "xxx");
            resultBody = maskJsonField(resultBody, "yearOfBirth", "xxx");
            resultBody = maskJsonField(resultBody, "year_of_birth", "xxx");

            // Name
            resultBody = maskJsonField(resultBody, "name", "xxx");
        }

        return resultBody;
    }

    public static String maskJsonField(String requestBody, String key, String maskValue) {
        String resultBody = requestBody;
        // Matches the quoted key, optional spaces, the colon and everything up to the next comma,
        // closing brace or bracket. For example {"Username": "bob","a":1} becomes
        // {"Username":"xxx","a":1}, and a body without the key is left unchanged.
        String valuePattern = "\"" + key + "\"[ ]*:[^,}\\]]*";

        resultBody = resultBody.replaceAll(valuePattern, "\"" + key + "\":\"" + maskValue + "\"");

        return resultBody;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = ((ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE));

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public static Interceptor createRetryInterceptor() {
        int max_retry = 3;

        return chain -> {
            // try the request
            Request request = chain.request();

            Response response = chain.proceed(request);

            try {
                int tryCount = 0;
                // Retries only 5xx responses, up to three times, waiting one second before each
                // retry, so there are at most four attempts. If all four return 503, the fourth
                // response is returned as it is.
                while (response.code() >= 500 && tryCount < max_retry) {
                    m.a.a.a("Interceptor", "Request failed - " + tryCount);
                    tryCount++;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                        Log.e("Interceptor", "Error : ", ex);
                    }
                    // retry the request
                    response.close();
                    // The previous response is closed just before this call so its body and
                    // connection are released.
                    response = chain.proceed(request);
                }

            } catch (Exception e){
                Log.e("Interceptor", "Error : ", e);
                throw e;
            }

            return response;
        };
    }
}
