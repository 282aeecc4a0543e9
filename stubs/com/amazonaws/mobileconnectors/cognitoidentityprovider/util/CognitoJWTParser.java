// Stand-in for com.amazonaws.mobileconnectors.cognitoidentityprovider.util.CognitoJWTParser (aws-android-sdk-cognitoidentityprovider, not served on Maven Central): reads the claims of a JWT (header.payload.signature, base64url).
package com.amazonaws.mobileconnectors.cognitoidentityprovider.util;

import com.amazonaws.AmazonClientException;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class CognitoJWTParser {

    private CognitoJWTParser() {
    }

    /** The payload's claims. The signature is not checked: the pool's tokens carry an empty one. */
    public static JSONObject getPayload(String jwt) {
        if (jwt == null) {
            throw new AmazonClientException("Not a JSON Web Token: null");
        }
        String[] parts = jwt.split("\\.", -1);
        if (parts.length < 2 || parts.length > 3) {
            throw new AmazonClientException("Not a JSON Web Token: expected header.payload.signature");
        }
        try {
            byte[] json = Base64.getUrlDecoder().decode(parts[1]);
            return new JSONObject(new String(json, StandardCharsets.UTF_8));
        } catch (IllegalArgumentException | JSONException e) {
            throw new AmazonClientException("Invalid JSON Web Token payload", e);
        }
    }
}
