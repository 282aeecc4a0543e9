// Stand-in for com.amazonaws.mobileconnectors.cognitoidentityprovider.util.CognitoSecretHash (aws-android-sdk-cognitoidentityprovider, not served on Maven Central): SECRET_HASH = Base64(HmacSHA256(key clientSecret, userId + clientId)).
package com.amazonaws.mobileconnectors.cognitoidentityprovider.util;

import com.amazonaws.AmazonClientException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class CognitoSecretHash {

    private CognitoSecretHash() {
    }

    /** Null when the app client has no secret. */
    public static String getSecretHash(String userId, String clientId, String clientSecret) {
        // Null IDs throw a plain AmazonClientException here; the SDK throws its
        // CognitoParameterInvalidException instead.
        if (userId == null) {
            throw new AmazonClientException("user ID cannot be null");
        }
        if (clientId == null) {
            throw new AmazonClientException("client ID cannot be null");
        }
        if (clientSecret == null) {
            return null;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(clientSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            mac.update(userId.getBytes(StandardCharsets.UTF_8));
            byte[] raw = mac.doFinal(clientId.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(raw);
        } catch (GeneralSecurityException e) {
            throw new AmazonClientException("errors in HMAC calculation", e);
        }
    }
}
