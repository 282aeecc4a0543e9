// Stand-in for com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool (aws-android-sdk-cognitoidentityprovider, not served on Maven Central): a user pool kept on the device, in SharedPreferences named after the pool id: users with hashed passwords and attributes, sign-up, confirmation, reset and verification codes (written to the log under the tag "CognitoCode"), and sessions whose tokens are unsigned JWTs.
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.amazonaws.AmazonClientException;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.SignUpHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens.CognitoIdToken;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.util.CognitoIdentityProviderClientConfig;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.util.CognitoJWTParser;
import com.amazonaws.services.cognitoidentityprovider.AmazonCognitoIdentityProviderClient;
import com.amazonaws.services.cognitoidentityprovider.model.AliasExistsException;
import com.amazonaws.services.cognitoidentityprovider.model.CodeMismatchException;
import com.amazonaws.services.cognitoidentityprovider.model.ExpiredCodeException;
import com.amazonaws.services.cognitoidentityprovider.model.InvalidParameterException;
import com.amazonaws.services.cognitoidentityprovider.model.InvalidPasswordException;
import com.amazonaws.services.cognitoidentityprovider.model.LimitExceededException;
import com.amazonaws.services.cognitoidentityprovider.model.NotAuthorizedException;
import com.amazonaws.services.cognitoidentityprovider.model.PasswordResetRequiredException;
import com.amazonaws.services.cognitoidentityprovider.model.SignUpResult;
import com.amazonaws.services.cognitoidentityprovider.model.UserNotConfirmedException;
import com.amazonaws.services.cognitoidentityprovider.model.UserNotFoundException;
import com.amazonaws.services.cognitoidentityprovider.model.UsernameExistsException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class CognitoUserPool {
    static final String TAG = "CognitoUserPool";
    /** Every code the pool "sends" is written to the log under this tag, where the user reads it. */
    static final String CODE_TAG = "CognitoCode";

    private static final Object LOCK = new Object();
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * These lifetimes are fixed here; in a real pool the token lifetimes are set per app client,
     * with one hour and 30 days as the defaults.
     */
    private static final long TOKEN_LIFETIME_MILLIS = 60 * 60 * 1000L;
    private static final long REFRESH_TOKEN_LIFETIME_MILLIS = 30L * 24 * 60 * 60 * 1000;
    private static final long SIGN_UP_CODE_LIFETIME_MILLIS = 24 * 60 * 60 * 1000L;
    private static final long VERIFY_CODE_LIFETIME_MILLIS = 24 * 60 * 60 * 1000L;
    private static final long RESET_CODE_LIFETIME_MILLIS = 60 * 60 * 1000L;
    private static final long CODE_WINDOW_MILLIS = 60 * 60 * 1000L;
    private static final int CODES_PER_WINDOW = 5;
    private static final int PBKDF2_ITERATIONS = 10000;

    private static final String STATUS_UNCONFIRMED = "UNCONFIRMED";
    private static final String STATUS_CONFIRMED = "CONFIRMED";
    private static final String STATUS_RESET_REQUIRED = "RESET_REQUIRED";

    private static final String PURPOSE_SIGN_UP = "signup";
    private static final String PURPOSE_RESET = "reset";
    private static final String PURPOSE_VERIFY = "verify:";

    private static final String USER_PREFIX = "user.";

    private static final Set<String> STANDARD_ATTRIBUTES = new HashSet<>(Arrays.asList(
            "address", "birthdate", "email", "family_name", "gender", "given_name", "locale",
            "middle_name", "name", "nickname", "phone_number", "picture", "preferred_username",
            "profile", "updated_at", "website", "zoneinfo"));
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern PHONE_NUMBER = Pattern.compile("\\+[0-9]{4,15}");

    private final String userPoolId;
    private final String clientId;
    private final SharedPreferences store;

    public CognitoUserPool(Context context, String userPoolId, String clientId, String clientSecret,
                           AmazonCognitoIdentityProviderClient client) {
        this.userPoolId = userPoolId;
        this.clientId = clientId;
        // clientSecret and client are ignored here, while the real pool sends its calls through
        // the client and adds a secret hash when a secret is given.
        this.store = context.getSharedPreferences("CognitoUserPool." + userPoolId, Context.MODE_PRIVATE);
    }

    public CognitoUser getUser(String userId) {
        return new CognitoUser(this, userId);
    }

    /** The user who signed in last through this app client; its id is null when nobody is signed in. */
    public CognitoUser getCurrentUser() {
        return new CognitoUser(this, store.getString(lastAuthUserKey(), null));
    }

    /** Runs on the calling thread and calls the handler there before returning. */
    public void signUp(String userId, String password, CognitoUserAttributes userAttributes,
                       Map<String, String> validationData, SignUpHandler callback) {
        SignUpResult result;
        try {
            // validationData is dropped here; the real pool passes it to the service for its
            // sign-up triggers.
            result = signUpUser(userId, password,
                    userAttributes == null ? new HashMap<>() : userAttributes.getAttributes());
        } catch (Exception e) {
            callback.onFailure(e);
            return;
        }
        callback.onSuccess(getUser(userId), result);
    }

    // ---- the pool's service, called by CognitoUser ----

    SignUpResult signUpUser(String username, String password, Map<String, String> attributes) throws JSONException {
        if (username == null || username.isEmpty() || !username.equals(username.trim())
                || username.matches(".*\\s.*")) {
            throw new InvalidParameterException("Invalid username: it must be non-empty and have no spaces");
        }
        checkPassword(password);
        checkAttributes(attributes);
        synchronized (LOCK) {
            if (store.contains(USER_PREFIX + username)) {
                throw new UsernameExistsException("User already exists");
            }
            JSONObject record = new JSONObject();
            record.put("username", username);
            record.put("sub", UUID.randomUUID().toString());
            record.put("status", STATUS_UNCONFIRMED);
            record.put("created", System.currentTimeMillis());
            JSONObject attrs = new JSONObject();
            for (Map.Entry<String, String> entry : attributes.entrySet()) {
                if (entry.getValue() != null) {
                    attrs.put(entry.getKey(), entry.getValue());
                }
            }
            record.put("attributes", attrs);
            record.put("codes", new JSONObject());
            record.put("sends", new JSONArray());
            record.put("refreshTokens", new JSONObject());
            setPassword(record, password);
            Log.i(TAG, "Signed up user " + username + " in pool " + userPoolId);

            String contact = contactAttribute(record, false);
            sendCode(record, PURPOSE_SIGN_UP, contact, SIGN_UP_CODE_LIFETIME_MILLIS, "Sign-up confirmation");
            save(record);

            SignUpResult result = new SignUpResult();
            // The result never reports a confirmed user here and carries no code delivery details,
            // unlike the service's answer, which can auto-confirm through a trigger and gives the
            // delivery when a code is sent.
            result.setUserConfirmed(false);
            result.setUserSub(record.getString("sub"));
            return result;
        }
    }

    void confirmSignUp(String userId, String code, boolean forcedAliasCreation) throws JSONException {
        synchronized (LOCK) {
            JSONObject record = requireRecord(userId);
            String status = record.getString("status");
            if (!STATUS_UNCONFIRMED.equals(status)) {
                throw new NotAuthorizedException("User cannot be confirmed. Current status is " + status);
            }
            JSONObject entry = matchCode(record, PURPOSE_SIGN_UP, code);
            String attribute = entry.optString("attribute", null);
            if (attribute != null && !attribute.isEmpty()) {
                claimAlias(record, attribute, forcedAliasCreation);
                attributes(record).put(attribute + "_verified", "true");
            }
            record.getJSONObject("codes").remove(PURPOSE_SIGN_UP);
            record.put("status", STATUS_CONFIRMED);
            save(record);
            Log.i(TAG, "Confirmed user " + record.getString("username"));
        }
    }

    CognitoUserCodeDeliveryDetails resendConfirmationCode(String userId) throws JSONException {
        synchronized (LOCK) {
            JSONObject record = requireRecord(userId);
            if (!STATUS_UNCONFIRMED.equals(record.getString("status"))) {
                throw new InvalidParameterException("User is already confirmed.");
            }
            CognitoUserCodeDeliveryDetails details = sendCode(record, PURPOSE_SIGN_UP,
                    contactAttribute(record, false), SIGN_UP_CODE_LIFETIME_MILLIS, "Sign-up confirmation");
            save(record);
            return details;
        }
    }

    CognitoUserSession authenticate(String userId, String password) throws JSONException {
        if (userId == null || userId.isEmpty()) {
            throw new InvalidParameterException("Missing required parameter USERNAME");
        }
        if (password == null || password.isEmpty()) {
            throw new InvalidParameterException("Missing required parameter PASSWORD");
        }
        synchronized (LOCK) {
            JSONObject record = findRecord(userId);
            if (record == null) {
                throw new UserNotFoundException("User does not exist.");
            }
            if (!passwordMatches(record, password)) {
                throw new NotAuthorizedException("Incorrect username or password.");
            }
            String status = record.getString("status");
            if (STATUS_UNCONFIRMED.equals(status)) {
                throw new UserNotConfirmedException("User is not confirmed.");
            }
            if (STATUS_RESET_REQUIRED.equals(status)) {
                throw new PasswordResetRequiredException("Password reset required for the user");
            }
            long now = System.currentTimeMillis();
            String refreshToken = randomToken();
            JSONObject refreshTokens = record.getJSONObject("refreshTokens");
            pruneExpired(refreshTokens, now);
            refreshTokens.put(refreshToken, now + REFRESH_TOKEN_LIFETIME_MILLIS);
            save(record);
            CognitoUserSession session = mintSession(record, refreshToken, now / 1000, now);
            String username = record.getString("username");
            cacheSession(username, session);
            store.edit().putString(lastAuthUserKey(), username).commit();
            Log.i(TAG, "Signed in user " + username);
            return session;
        }
    }

    /**
     * The cached session of the user, refreshed with its refresh token when its tokens are within
     * the refresh threshold of expiry; null when there is none (the user must sign in).
     */
    CognitoUserSession cachedSession(String userId) throws JSONException {
        if (userId == null) {
            return null;
        }
        synchronized (LOCK) {
            JSONObject record = findRecord(userId);
            if (record == null) {
                store.edit().remove(sessionKey(userId)).commit();
                return null;
            }
            String username = record.getString("username");
            String cached = store.getString(sessionKey(username), null);
            if (cached == null) {
                return null;
            }
            JSONObject tokens = new JSONObject(cached);
            String idToken = tokens.getString("idToken");
            String accessToken = tokens.getString("accessToken");
            String refreshToken = tokens.optString("refreshToken", null);
            long now = System.currentTimeMillis();
            if (isFresh(idToken, now) && isFresh(accessToken, now)
                    && record.getString("sub").equals(CognitoJWTParser.getPayload(accessToken).optString("sub"))) {
                return new CognitoUserSession(new CognitoIdToken(idToken), accessToken, refreshToken);
            }
            JSONObject refreshTokens = record.getJSONObject("refreshTokens");
            if (refreshToken != null && refreshTokens.optLong(refreshToken, 0) > now
                    && STATUS_CONFIRMED.equals(record.getString("status"))) {
                long authTime = CognitoJWTParser.getPayload(idToken).optLong("auth_time", now / 1000);
                CognitoUserSession session = mintSession(record, refreshToken, authTime, now);
                cacheSession(username, session);
                Log.i(TAG, "Refreshed the session of user " + username);
                return session;
            }
            store.edit().remove(sessionKey(username)).commit();
            return null;
        }
    }

    /** Forgets the user's cached tokens on this device and revokes their refresh token. */
    void signOut(String userId) throws JSONException {
        if (userId == null) {
            return;
        }
        synchronized (LOCK) {
            JSONObject record = findRecord(userId);
            String username = record == null ? userId : record.getString("username");
            String cached = store.getString(sessionKey(username), null);
            if (record != null && cached != null) {
                // Removing the refresh token from the record goes beyond the real signOut, which
                // only clears the device's cached tokens and leaves the refresh token valid with
                // the service.
                String refreshToken = new JSONObject(cached).optString("refreshToken", null);
                if (refreshToken != null) {
                    record.getJSONObject("refreshTokens").remove(refreshToken);
                    save(record);
                }
            }
            SharedPreferences.Editor editor = store.edit().remove(sessionKey(username));
            if (username.equals(store.getString(lastAuthUserKey(), null))) {
                editor.remove(lastAuthUserKey());
            }
            editor.commit();
            Log.i(TAG, "Signed out user " + username);
        }
    }

    Map<String, String> getAttributes(String userId) throws JSONException {
        synchronized (LOCK) {
            JSONObject record = requireSession(userId);
            Map<String, String> result = new HashMap<>();
            result.put("sub", record.getString("sub"));
            JSONObject attrs = attributes(record);
            for (Iterator<String> it = attrs.keys(); it.hasNext(); ) {
                String name = it.next();
                result.put(name, attrs.getString(name));
            }
            return result;
        }
    }

    /** Changing email or phone_number marks it unverified and sends a code to the new value. */
    List<CognitoUserCodeDeliveryDetails> updateAttributes(String userId, Map<String, String> changes) throws JSONException {
        checkAttributes(changes);
        synchronized (LOCK) {
            JSONObject record = requireSession(userId);
            JSONObject attrs = attributes(record);
            List<String> toVerify = new ArrayList<>();
            for (Map.Entry<String, String> entry : changes.entrySet()) {
                String name = entry.getKey();
                String value = entry.getValue();
                String old = attrs.optString(name, null);
                if (value == null || value.isEmpty()) {
                    attrs.remove(name);
                    attrs.remove(name + "_verified");
                    continue;
                }
                attrs.put(name, value);
                if (("email".equals(name) || "phone_number".equals(name)) && !value.equals(old)) {
                    attrs.put(name + "_verified", "false");
                    toVerify.add(name);
                }
            }
            List<CognitoUserCodeDeliveryDetails> deliveries = new ArrayList<>();
            for (String name : toVerify) {
                deliveries.add(sendCode(record, PURPOSE_VERIFY + name, name, VERIFY_CODE_LIFETIME_MILLIS,
                        name + " verification"));
            }
            save(record);
            Log.i(TAG, "Updated attributes " + changes.keySet() + " of user " + record.getString("username"));
            return deliveries;
        }
    }

    CognitoUserCodeDeliveryDetails sendAttributeVerificationCode(String userId, String attributeName) throws JSONException {
        if (!"email".equals(attributeName) && !"phone_number".equals(attributeName)) {
            throw new InvalidParameterException("Only email and phone_number can be verified, not " + attributeName);
        }
        synchronized (LOCK) {
            JSONObject record = requireSession(userId);
            if (attributes(record).optString(attributeName, "").isEmpty()) {
                throw new InvalidParameterException("The user has no " + attributeName + " to verify");
            }
            CognitoUserCodeDeliveryDetails details = sendCode(record, PURPOSE_VERIFY + attributeName, attributeName,
                    VERIFY_CODE_LIFETIME_MILLIS, attributeName + " verification");
            save(record);
            return details;
        }
    }

    void verifyAttribute(String userId, String attributeName, String code) throws JSONException {
        synchronized (LOCK) {
            JSONObject record = requireSession(userId);
            matchCode(record, PURPOSE_VERIFY + attributeName, code);
            claimAlias(record, attributeName, false);
            attributes(record).put(attributeName + "_verified", "true");
            record.getJSONObject("codes").remove(PURPOSE_VERIFY + attributeName);
            save(record);
            Log.i(TAG, "Verified " + attributeName + " of user " + record.getString("username"));
        }
    }

    void changePassword(String userId, String oldPassword, String newPassword) throws JSONException {
        synchronized (LOCK) {
            JSONObject record = requireSession(userId);
            if (oldPassword == null || !passwordMatches(record, oldPassword)) {
                throw new NotAuthorizedException("Incorrect username or password.");
            }
            checkPassword(newPassword);
            setPassword(record, newPassword);
            save(record);
            Log.i(TAG, "Changed the password of user " + record.getString("username"));
        }
    }

    CognitoUserCodeDeliveryDetails forgotPassword(String userId) throws JSONException {
        synchronized (LOCK) {
            JSONObject record = findRecord(userId);
            if (record == null) {
                throw new UserNotFoundException("Username/client id combination not found.");
            }
            String contact = contactAttribute(record, true);
            if (contact == null) {
                throw new InvalidParameterException(
                        "Cannot reset password for the user as there is no registered/verified email or phone_number");
            }
            CognitoUserCodeDeliveryDetails details = sendCode(record, PURPOSE_RESET, contact,
                    RESET_CODE_LIFETIME_MILLIS, "Password reset");
            save(record);
            return details;
        }
    }

    void confirmForgotPassword(String userId, String code, String newPassword) throws JSONException {
        synchronized (LOCK) {
            JSONObject record = findRecord(userId);
            if (record == null) {
                throw new UserNotFoundException("Username/client id combination not found.");
            }
            checkPassword(newPassword);
            matchCode(record, PURPOSE_RESET, code);
            record.getJSONObject("codes").remove(PURPOSE_RESET);
            setPassword(record, newPassword);
            if (STATUS_RESET_REQUIRED.equals(record.getString("status"))) {
                record.put("status", STATUS_CONFIRMED);
            }
            save(record);
            Log.i(TAG, "Reset the password of user " + record.getString("username"));
        }
    }

    // ---- the store ----

    private String lastAuthUserKey() {
        return "CognitoIdentityProvider." + clientId + ".LastAuthUser";
    }

    private String sessionKey(String username) {
        return "CognitoIdentityProvider." + clientId + "." + username + ".session";
    }

    private void save(JSONObject record) throws JSONException {
        store.edit().putString(USER_PREFIX + record.getString("username"), record.toString()).commit();
    }

    private JSONObject readRecord(String username) throws JSONException {
        String json = store.getString(USER_PREFIX + username, null);
        return json == null ? null : new JSONObject(json);
    }

    /** By user name, then by sub, then by a verified email or phone_number of a confirmed user. */
    private JSONObject findRecord(String userId) throws JSONException {
        if (userId == null) {
            return null;
        }
        JSONObject record = readRecord(userId);
        if (record != null) {
            return record;
        }
        for (JSONObject candidate : allRecords()) {
            if (userId.equals(candidate.getString("sub"))) {
                return candidate;
            }
        }
        // Sign-in by a verified email or phone_number always works here, whereas a real pool
        // allows it only when those are set up as alias attributes.
        for (JSONObject candidate : allRecords()) {
            if (STATUS_UNCONFIRMED.equals(candidate.getString("status"))) {
                continue;
            }
            if (holdsVerified(candidate, "email", userId) || holdsVerified(candidate, "phone_number", userId)) {
                return candidate;
            }
        }
        return null;
    }

    private JSONObject requireRecord(String userId) throws JSONException {
        JSONObject record = findRecord(userId);
        if (record == null) {
            throw new UserNotFoundException("User does not exist.");
        }
        return record;
    }

    private List<JSONObject> allRecords() throws JSONException {
        List<JSONObject> records = new ArrayList<>();
        for (Map.Entry<String, ?> entry : store.getAll().entrySet()) {
            if (entry.getKey().startsWith(USER_PREFIX) && entry.getValue() instanceof String) {
                records.add(new JSONObject((String) entry.getValue()));
            }
        }
        return records;
    }

    /** The record of the user whose valid session is cached, or AmazonClientException. */
    private JSONObject requireSession(String userId) throws JSONException {
        CognitoUserSession session = cachedSession(userId);
        if (session == null) {
            throw new AmazonClientException("User is not authenticated");
        }
        String sub = CognitoJWTParser.getPayload(session.getAccessToken()).getString("sub");
        JSONObject record = findRecord(sub);
        if (record == null) {
            throw new NotAuthorizedException("Access Token has been revoked");
        }
        return record;
    }

    private static JSONObject attributes(JSONObject record) throws JSONException {
        return record.getJSONObject("attributes");
    }

    private static boolean holdsVerified(JSONObject record, String attribute, String value) throws JSONException {
        JSONObject attrs = attributes(record);
        return value.equals(attrs.optString(attribute, null)) && "true".equals(attrs.optString(attribute + "_verified"));
    }

    /**
     * Makes the user's value of attribute theirs alone among verified values: another confirmed user
     * holding it verified fails with AliasExistsException, or loses it when forced.
     */
    private void claimAlias(JSONObject record, String attribute, boolean forced) throws JSONException {
        String value = attributes(record).optString(attribute, null);
        if (value == null) {
            return;
        }
        String username = record.getString("username");
        for (JSONObject other : allRecords()) {
            if (username.equals(other.getString("username")) || STATUS_UNCONFIRMED.equals(other.getString("status"))
                    || !holdsVerified(other, attribute, value)) {
                continue;
            }
            if (!forced) {
                throw new AliasExistsException("An account with the " + attribute + " already exists.");
            }
            attributes(other).put(attribute + "_verified", "false");
            save(other);
        }
    }

    /** email before phone_number; with verifiedOnly, only a verified one. */
    private static String contactAttribute(JSONObject record, boolean verifiedOnly) throws JSONException {
        JSONObject attrs = attributes(record);
        for (String name : new String[]{"email", "phone_number"}) {
            if (!attrs.optString(name, "").isEmpty()
                    && (!verifiedOnly || "true".equals(attrs.optString(name + "_verified")))) {
                return name;
            }
        }
        return null;
    }

    // ---- codes ----

    private CognitoUserCodeDeliveryDetails sendCode(JSONObject record, String purpose, String attribute,
                                                    long lifetime, String what) throws JSONException {
        long now = System.currentTimeMillis();
        JSONArray sends = record.getJSONArray("sends");
        JSONArray recent = new JSONArray();
        for (int i = 0; i < sends.length(); i++) {
            if (now - sends.getLong(i) < CODE_WINDOW_MILLIS) {
                recent.put(sends.getLong(i));
            }
        }
        if (recent.length() >= CODES_PER_WINDOW) {
            throw new LimitExceededException("Attempt limit exceeded, please try after some time.");
        }
        recent.put(now);
        record.put("sends", recent);

        String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
        JSONObject entry = new JSONObject();
        entry.put("code", code);
        entry.put("expires", now + lifetime);
        if (attribute != null) {
            entry.put("attribute", attribute);
        }
        record.getJSONObject("codes").put(purpose, entry);

        String username = record.getString("username");
        if (attribute == null) {
            Log.i(CODE_TAG, what + " code for user " + username + " (no email or phone number to send it to): " + code);
            return null;
        }
        String destination = attributes(record).getString(attribute);
        String medium = "phone_number".equals(attribute) ? "SMS" : "EMAIL";
        Log.i(CODE_TAG, what + " code for user " + username + ", sent by " + medium + " to " + destination + ": " + code);
        return new CognitoUserCodeDeliveryDetails(mask(destination), medium, attribute);
    }

    /** The pending code entry when code matches it; the entry stays until the caller removes it. */
    private static JSONObject matchCode(JSONObject record, String purpose, String code) throws JSONException {
        JSONObject entry = record.getJSONObject("codes").optJSONObject(purpose);
        if (entry == null || code == null || !entry.getString("code").equals(code.trim())) {
            throw new CodeMismatchException("Invalid verification code provided, please try again.");
        }
        if (entry.getLong("expires") < System.currentTimeMillis()) {
            throw new ExpiredCodeException("Invalid code provided, please request a code again.");
        }
        return entry;
    }

    private static String mask(String destination) {
        int at = destination.indexOf('@');
        if (at > 0) {
            String domain = destination.substring(at + 1);
            int dot = domain.lastIndexOf('.');
            String tld = dot >= 0 ? domain.substring(dot) : "";
            return destination.charAt(0) + "***@" + (domain.isEmpty() ? "" : domain.charAt(0)) + "***" + tld;
        }
        int keep = Math.min(4, destination.length());
        StringBuilder masked = new StringBuilder(destination.startsWith("+") ? "+" : "");
        for (int i = masked.length(); i < destination.length() - keep; i++) {
            masked.append('*');
        }
        return masked.append(destination.substring(destination.length() - keep)).toString();
    }

    // ---- passwords and attributes ----

    /** The pool's policy: at least 8 characters with a lower case and an upper case letter, a digit and a symbol. */
    private static void checkPassword(String password) {
        // The policy is fixed here, while a real pool enforces the one configured for it.
        if (password == null || password.length() < 8) {
            throw new InvalidPasswordException("Password did not conform with policy: Password not long enough");
        }
        if (!password.matches("(?s).*[a-z].*")) {
            throw new InvalidPasswordException("Password did not conform with policy: Password must have lowercase characters");
        }
        if (!password.matches("(?s).*[A-Z].*")) {
            throw new InvalidPasswordException("Password did not conform with policy: Password must have uppercase characters");
        }
        if (!password.matches("(?s).*[0-9].*")) {
            throw new InvalidPasswordException("Password did not conform with policy: Password must have numeric characters");
        }
        if (!password.matches("(?s).*[^A-Za-z0-9\\s].*")) {
            throw new InvalidPasswordException("Password did not conform with policy: Password must have symbol characters");
        }
    }

    private static void checkAttributes(Map<String, String> attributes) {
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            String name = entry.getKey();
            String value = entry.getValue();
            // Any custom: name passes here, while a real pool rejects custom attributes its schema
            // does not define.
            if (name.startsWith("custom:") && name.length() > "custom:".length()) {
                continue;
            }
            if (!STANDARD_ATTRIBUTES.contains(name)) {
                throw new InvalidParameterException("Attribute does not exist in the schema: " + name);
            }
            if (value == null || value.isEmpty()) {
                continue;
            }
            if ("email".equals(name) && !EMAIL.matcher(value).matches()) {
                throw new InvalidParameterException("Invalid email address format.");
            }
            if ("phone_number".equals(name) && !PHONE_NUMBER.matcher(value).matches()) {
                throw new InvalidParameterException("Invalid phone number format.");
            }
            if ("birthdate".equals(name) && value.length() != 10) {
                throw new InvalidParameterException("birthdate: The attribute value must be 10 characters long.");
            }
        }
    }

    private static void setPassword(JSONObject record, String password) throws JSONException {
        byte[] salt = new byte[16];
        RANDOM.nextBytes(salt);
        record.put("salt", Base64.getEncoder().encodeToString(salt));
        record.put("passwordHash", Base64.getEncoder().encodeToString(hash(password, salt)));
    }

    private static boolean passwordMatches(JSONObject record, String password) throws JSONException {
        byte[] salt = Base64.getDecoder().decode(record.getString("salt"));
        byte[] expected = Base64.getDecoder().decode(record.getString("passwordHash"));
        return MessageDigest.isEqual(expected, hash(password, salt));
    }

    private static byte[] hash(String password, byte[] salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, PBKDF2_ITERATIONS, 256);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new AmazonClientException("Cannot hash the password", e);
        }
    }

    // ---- tokens ----

    private void cacheSession(String username, CognitoUserSession session) throws JSONException {
        JSONObject tokens = new JSONObject();
        tokens.put("idToken", session.getIdToken().getJWTToken());
        tokens.put("accessToken", session.getAccessToken());
        tokens.put("refreshToken", session.getRefreshToken());
        store.edit().putString(sessionKey(username), tokens.toString()).commit();
    }

    private static boolean isFresh(String jwt, long now) {
        long expires = CognitoJWTParser.getPayload(jwt).optLong("exp", 0) * 1000;
        return expires - now > CognitoIdentityProviderClientConfig.getRefreshThreshold();
    }

    private String issuer() {
        String region = userPoolId != null && userPoolId.contains("_") ? userPoolId.split("_")[0] : "us-east-1";
        return "https://cognito-idp." + region + ".amazonaws.com/" + userPoolId;
    }

    /**
     * ID token claims: sub, the user's attributes (the *_verified ones as booleans), cognito:username,
     * aud, iss, token_use "id", auth_time, iat, exp. The access token names the user and the client.
     */
    private CognitoUserSession mintSession(JSONObject record, String refreshToken, long authTime, long now)
            throws JSONException {
        long iat = now / 1000;
        long exp = (now + TOKEN_LIFETIME_MILLIS) / 1000;
        String username = record.getString("username");
        String sub = record.getString("sub");

        JSONObject id = new JSONObject();
        id.put("sub", sub);
        JSONObject attrs = attributes(record);
        for (Iterator<String> it = attrs.keys(); it.hasNext(); ) {
            String name = it.next();
            String value = attrs.getString(name);
            if (name.endsWith("_verified")) {
                id.put(name, Boolean.parseBoolean(value));
            } else {
                id.put(name, value);
            }
        }
        id.put("cognito:username", username);
        id.put("aud", clientId);
        id.put("iss", issuer());
        id.put("event_id", UUID.randomUUID().toString());
        id.put("token_use", "id");
        id.put("auth_time", authTime);
        id.put("iat", iat);
        id.put("exp", exp);

        JSONObject access = new JSONObject();
        access.put("sub", sub);
        access.put("iss", issuer());
        access.put("client_id", clientId);
        access.put("event_id", id.getString("event_id"));
        access.put("token_use", "access");
        access.put("scope", "aws.cognito.signin.user.admin");
        access.put("auth_time", authTime);
        access.put("iat", iat);
        access.put("exp", exp);
        access.put("jti", UUID.randomUUID().toString());
        access.put("username", username);

        return new CognitoUserSession(new CognitoIdToken(unsignedJwt(id)), unsignedJwt(access), refreshToken);
    }

    private static String unsignedJwt(JSONObject claims) {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        String header = encoder.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String payload = encoder.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        return header + "." + payload + ".";
    }

    private static String randomToken() {
        byte[] bytes = new byte[32];
        RANDOM.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static void pruneExpired(JSONObject refreshTokens, long now) throws JSONException {
        List<String> expired = new ArrayList<>();
        for (Iterator<String> it = refreshTokens.keys(); it.hasNext(); ) {
            String token = it.next();
            if (refreshTokens.getLong(token) <= now) {
                expired.add(token);
            }
        }
        for (String token : expired) {
            refreshTokens.remove(token);
        }
    }
}
