// Stand-in for com.amazonaws.auth.CognitoCachingCredentialsProvider: the served aws-android-sdk-core's class gets credentials from the Cognito Identity service, a host that can't be had here, so this one (first on the class path) checks the user pool's ID token in the logins on the device and hands out session credentials for it.
package com.amazonaws.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazonaws.regions.Regions;
import com.amazonaws.services.cognitoidentity.model.NotAuthorizedException;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class CognitoCachingCredentialsProvider implements AWSCredentialsProvider {
    private static final String PREFS = "com.amazonaws.android.auth";
    private static final long CREDENTIALS_LIFETIME_MILLIS = 60 * 60 * 1000L;
    private static final long REFRESH_MARGIN_MILLIS = 60 * 1000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final SharedPreferences prefs;
    private final String identityPoolId;
    private final Regions region;
    private Map<String, String> logins = new HashMap<>();
    private AWSSessionCredentials credentials;
    private long expiration;

    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
        if (context == null) {
            throw new IllegalArgumentException("context can't be null");
        }
        if (region == null) {
            throw new IllegalArgumentException("region can't be null");
        }
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.identityPoolId = identityPoolId;
        this.region = region;
    }

    /** Provider name ("cognito-idp.<region>.amazonaws.com/<user pool id>") to ID token. */
    public synchronized void setLogins(Map<String, String> logins) {
        this.logins = logins == null ? new HashMap<>() : new HashMap<>(logins);
        refresh();
    }

    /**
     * Each login's token must be an unexpired ID token issued by the named user pool, else
     * NotAuthorizedException; the identity id is derived from the pool and the token's sub.
     */
    @Override
    public synchronized AWSSessionCredentials getCredentials() {
        long now = System.currentTimeMillis();
        // Credentials are minted here on the device from the login tokens and kept only in memory,
        // reused until a minute before they expire; the real provider fetches them from Cognito
        // Identity and also saves them in its preferences.
        if (credentials != null && expiration - now > REFRESH_MARGIN_MILLIS) {
            return credentials;
        }
        // With no logins this stub always fails, whereas the real provider can get unauthenticated
        // credentials when the identity pool allows them.
        if (logins.isEmpty()) {
            throw new NotAuthorizedException("Unauthenticated access is not supported for this identity pool.");
        }
        String subject = null;
        long tokenExpiration = Long.MAX_VALUE;
        for (Map.Entry<String, String> login : logins.entrySet()) {
            JSONObject claims = claims(login.getValue());
            long exp = claims.optLong("exp", 0) * 1000;
            if (!("https://" + login.getKey()).equals(claims.optString("iss"))
                    || !"id".equals(claims.optString("token_use")) || exp <= now) {
                throw new NotAuthorizedException("Invalid login token. Token is expired or not issued by " + login.getKey());
            }
            subject = login.getKey() + "|" + claims.optString("sub");
            tokenExpiration = Math.min(tokenExpiration, exp);
        }
        String identityId = region.getName() + ":"
                + UUID.nameUUIDFromBytes((identityPoolId + "|" + subject).getBytes(StandardCharsets.UTF_8));
        prefs.edit().putString(identityPoolId + ".identityId", identityId).apply();

        expiration = Math.min(tokenExpiration, now + CREDENTIALS_LIFETIME_MILLIS);
        credentials = new BasicSessionCredentials(
                "ASIA" + randomHex(8).toUpperCase(Locale.ROOT),
                Base64.getEncoder().encodeToString(randomBytes(30)),
                Base64.getUrlEncoder().withoutPadding().encodeToString(
                        (identityId + "|" + expiration).getBytes(StandardCharsets.UTF_8)));
        return credentials;
    }

    @Override
    public synchronized void refresh() {
        // Only drops the credentials here; the real refresh fetches new ones at once.
        credentials = null;
        expiration = 0;
    }

    private static JSONObject claims(String jwt) {
        String[] parts = jwt == null ? new String[0] : jwt.split("\\.", -1);
        if (parts.length < 2) {
            throw new NotAuthorizedException("Invalid login token. Not a JSON Web Token.");
        }
        try {
            return new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException | JSONException e) {
            throw new NotAuthorizedException("Invalid login token. Cannot read its claims.");
        }
    }

    private static byte[] randomBytes(int count) {
        byte[] bytes = new byte[count];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    private static String randomHex(int byteCount) {
        StringBuilder hex = new StringBuilder();
        for (byte b : randomBytes(byteCount)) {
            hex.append(String.format(Locale.ROOT, "%02x", b));
        }
        return hex.toString();
    }
}
