// Stand-in for com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser (aws-android-sdk-cognitoidentityprovider, not served on Maven Central): one user of the on-device CognitoUserPool. Every call, the *InBackground ones too, runs on the calling thread and calls its handler there before returning.
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

import android.util.Log;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ForgotPasswordContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.ForgotPasswordHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GetDetailsHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.UpdateAttributesHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.VerificationHandler;
import com.amazonaws.services.cognitoidentityprovider.model.InvalidParameterException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CognitoUser {
    private final CognitoUserPool pool;
    private final String userId;

    CognitoUser(CognitoUserPool pool, String userId) {
        this.pool = pool;
        this.userId = userId;
    }

    /**
     * A valid (or refreshed) cached session goes straight to onSuccess; otherwise the handler is
     * asked for the sign-in details, and the sign-in runs when it calls continueTask.
     */
    public void getSession(AuthenticationHandler callback) {
        CognitoUserSession session;
        try {
            session = pool.cachedSession(userId);
        } catch (Exception e) {
            callback.onFailure(e);
            return;
        }
        if (session != null) {
            callback.onSuccess(session, null);
            return;
        }
        callback.getAuthenticationDetails(
                new AuthenticationContinuation(details -> signIn(details, callback)), userId);
    }

    public void getSessionInBackground(AuthenticationHandler callback) {
        getSession(callback);
    }

    private void signIn(AuthenticationDetails details, AuthenticationHandler callback) {
        CognitoUserSession session;
        try {
            if (details == null) {
                throw new InvalidParameterException("Authentication details are required");
            }
            String id = details.getUserId() != null ? details.getUserId() : userId;
            // Only the password is checked here, so the handler's MFA and challenge callbacks are
            // never called, unlike the real sign-in, which can ask for them.
            session = pool.authenticate(id, details.getPassword());
        } catch (Exception e) {
            callback.onFailure(e);
            return;
        }
        callback.onSuccess(session, null);
    }

    /** Forgets this user's tokens on the device. */
    public void signOut() {
        try {
            pool.signOut(userId);
        } catch (Exception e) {
            Log.w(CognitoUserPool.TAG, "Sign-out of " + userId + " failed", e);
        }
    }

    /** Needs a signed-in session of this user. */
    public void getDetails(GetDetailsHandler callback) {
        CognitoUserAttributes attributes = new CognitoUserAttributes();
        try {
            for (Map.Entry<String, String> entry : pool.getAttributes(userId).entrySet()) {
                attributes.addAttribute(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            callback.onFailure(e);
            return;
        }
        callback.onSuccess(new CognitoUserDetails(attributes));
    }

    /** Needs a signed-in session of this user. */
    public void updateAttributes(CognitoUserAttributes attributes, UpdateAttributesHandler callback) {
        List<CognitoUserCodeDeliveryDetails> deliveries;
        try {
            Map<String, String> changes = attributes == null ? new HashMap<>() : attributes.getAttributes();
            deliveries = pool.updateAttributes(userId, changes);
        } catch (Exception e) {
            callback.onFailure(e);
            return;
        }
        callback.onSuccess(deliveries);
    }

    public void confirmSignUpInBackground(String confirmationCode, boolean forcedAliasCreation, GenericHandler callback) {
        try {
            pool.confirmSignUp(userId, confirmationCode, forcedAliasCreation);
        } catch (Exception e) {
            callback.onFailure(e);
            return;
        }
        callback.onSuccess();
    }

    public void resendConfirmationCodeInBackground(VerificationHandler callback) {
        CognitoUserCodeDeliveryDetails details;
        try {
            details = pool.resendConfirmationCode(userId);
        } catch (Exception e) {
            callback.onFailure(e);
            return;
        }
        callback.onSuccess(details);
    }

    /** Needs a signed-in session of this user. */
    public void getAttributeVerificationCodeInBackground(String attributeName, VerificationHandler callback) {
        CognitoUserCodeDeliveryDetails details;
        try {
            details = pool.sendAttributeVerificationCode(userId, attributeName);
        } catch (Exception e) {
            callback.onFailure(e);
            return;
        }
        callback.onSuccess(details);
    }

    /** Needs a signed-in session of this user. */
    public void verifyAttributeInBackground(String attributeName, String verificationCode, GenericHandler callback) {
        try {
            pool.verifyAttribute(userId, attributeName, verificationCode);
        } catch (Exception e) {
            callback.onFailure(e);
            return;
        }
        callback.onSuccess();
    }

    /** Needs a signed-in session of this user. */
    public void changePasswordInBackground(String oldUserPassword, String newUserPassword, GenericHandler callback) {
        try {
            pool.changePassword(userId, oldUserPassword, newUserPassword);
        } catch (Exception e) {
            callback.onFailure(e);
            return;
        }
        callback.onSuccess();
    }

    /** Sends a reset code and hands its delivery to getResetCode; confirmPasswordInBackground uses it. */
    public void forgotPasswordInBackground(ForgotPasswordHandler callback) {
        CognitoUserCodeDeliveryDetails details;
        try {
            details = pool.forgotPassword(userId);
        } catch (Exception e) {
            callback.onFailure(e);
            return;
        }
        callback.getResetCode(new ForgotPasswordContinuation(details));
    }

    public void confirmPasswordInBackground(String verificationCode, String newPassword, ForgotPasswordHandler callback) {
        try {
            pool.confirmForgotPassword(userId, verificationCode, newPassword);
        } catch (Exception e) {
            callback.onFailure(e);
            return;
        }
        callback.onSuccess();
    }
}
