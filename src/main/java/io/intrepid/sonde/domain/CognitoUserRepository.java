/*
 * Declares user-pool account operations built on the AWS Cognito identity provider SDK: login,
 * one-time-code resend and confirmation, sign-up, detail updates, logout and attribute
 * verification. Several operations have two forms. One reports through a callback object, and the
 * other returns a deferred u or n result, so callers can use either style.
 */
package io.intrepid.sonde.domain;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserAttributes;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool;

import f.b.n;
import f.b.u;

import io.intrepid.sonde.cognito.callbacks.LoginCallback;
import io.intrepid.sonde.cognito.callbacks.OtpConfirmCallback;
import io.intrepid.sonde.cognito.callbacks.ResendOptCallback;
import io.intrepid.sonde.cognito.model.CognitoSignUpResponse;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.models.UserAttribute;

import java.util.List;

import retrofit2.Response;

public interface CognitoUserRepository {

    CognitoUserPool getUserPool();

    /**
     * Callback form of login. The overload further down takes the same user name and password but
     * returns a u of Boolean instead.
     */
    void login(String userName, String password, LoginCallback loginCallback);

    void resendOTP(String userName, ResendOptCallback resendOptCallback);

    void confirmOTP(String userName, String confirmCode, OtpConfirmCallback otpConfirmCallback);

    u<Boolean> login(String username, String password);

    u<Boolean> doesUserExistsInCognito(String username);

    /**
     * Reduces sign-up to a u of Boolean. signUp below exposes the full retrofit Response, so its
     * caller can read the HTTP status as well as the CognitoSignUpResponse body.
     */
    u<Boolean> signUpUser(String username, String password, List<UserAttribute> userAttributes);

    n<Response<CognitoSignUpResponse>> signUp(String username, String password, List<UserAttribute> userAttributes);

    u<Boolean> updateUserDetails(SondeUser user);

    /**
     * Overload that takes Cognito attribute objects and a mobile number directly, rather than a
     * SondeUser.
     */
    u<Boolean> updateUserDetails(String mobileNumber, CognitoUserAttributes userAttributes);

    void logout();

    u<CognitoUserDetails> getUserCognitoDetails(String accesstoken);

    /**
     * The result is reported through the ResendOptCallback, the same callback type that resendOTP
     * uses.
     */
    void getAttributeVerificationCode(String verificationType, String accessToken, ResendOptCallback callback);

    void verifyUserAttribute(String type, String value, String code, OtpConfirmCallback callback);

}
