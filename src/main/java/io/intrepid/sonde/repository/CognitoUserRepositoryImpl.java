/*
 * Wraps a Cognito user pool for sign-up, confirmation codes, login, attribute updates and logout.
 * The pool is built once in the constructor and reused by every call. Each operation looks up a
 * CognitoUser by identifier and hands the SDK a handler. Callback-style methods forward success or
 * failure to the caller's callback, while methods returning u give an emitter to one of the
 * package's handler classes inside the lambda passed to u.a. Both login paths store the ID token
 * through TokenPreferences before reporting success, and signUp alone goes over Retrofit to the
 * pool's regional endpoint.
 */
package io.intrepid.sonde.repository;

import android.content.Context;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserAttributes;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.VerificationHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.util.CognitoIdentityProviderClientConfig;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.util.CognitoJWTParser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.util.CognitoSecretHash;
import com.amazonaws.regions.Region;
import com.amazonaws.services.cognitoidentityprovider.AmazonCognitoIdentityProviderClient;

import f.b.n;
import f.b.u;
import f.b.x;

import io.intrepid.sonde.api.TokenPreferences;
import io.intrepid.sonde.cognito.callbacks.LoginCallback;
import io.intrepid.sonde.cognito.callbacks.OtpConfirmCallback;
import io.intrepid.sonde.cognito.callbacks.ResendOptCallback;
import io.intrepid.sonde.cognito.model.CognitoSignUpRequestBody;
import io.intrepid.sonde.cognito.model.CognitoSignUpResponse;
import io.intrepid.sonde.domain.CognitoUserRepository;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.models.UserAttribute;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.util.ApiHelper;

import java.util.List;

import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CognitoUserRepositoryImpl implements CognitoUserRepository {

    /**
     * Built once in the constructor and returned unchanged by getUserPool; every SDK-based method
     * here works through it.
     */
    private CognitoUserPool userPool;
    /**
     * Kept after construction because buildCognitoUrl and buildSignUpBody need them for the
     * Retrofit sign-up path, which does not go through userPool.
     */
    private final String userPoolId;
    private final String clientId;
    private final String clientSecret;

    public CognitoUserRepositoryImpl(Context context, String userPoolId, String clientId, String clientSecret) {
        this.userPoolId = userPoolId;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        // The identity provider client is created with anonymous AWS credentials; user-level
        // authentication comes from the handler given to each call.
        AmazonCognitoIdentityProviderClient idpProvider =
                new AmazonCognitoIdentityProviderClient(new AnonymousAWSCredentials(), new ClientConfiguration());

        // The region is derived from the pool id through ApiHelper, so the client talks to the
        // region that holds the pool.
        idpProvider.setRegion(Region.getRegion(ApiHelper.getCognitoRegion(userPoolId)));

        // Static setting, so it applies to every CognitoUserPool in the process, not only this
        // one; it sets how close to expiry tokens get refreshed.
        CognitoIdentityProviderClientConfig.setRefreshThreshold(5000);

        // The application context is passed so the long-lived pool keeps it rather than whatever
        // context the caller supplied.
        userPool = new CognitoUserPool(context.getApplicationContext(), userPoolId, clientId, clientSecret, idpProvider);
    }

    @Override
    public void confirmOTP(String userIdentifier, String oneTimePassword, OtpConfirmCallback callback) {
        GenericHandler confirmSignUpCallback = new GenericHandler() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onFailure(Exception exception) {
                callback.onFailure(exception);
            }
        };
        CognitoUser user = userPool.getUser(userIdentifier);
        // The false argument means alias creation is not forced, so confirmation fails if the
        // email or phone already serves as an alias of another user.
        user.confirmSignUpInBackground(oneTimePassword, false, confirmSignUpCallback);
    }

    @Override
    public u<Boolean> doesUserExistsInCognito(String userIdentifier) {
        return u.a((x<Boolean>) emitter -> {
            // a password is mandatory here, so a placeholder one is sent;
            // the type of exception that comes back tells whether the user exists in the user pool
            String password = "randomP@ssw0rd";

            // The handler turns the sign-in outcome into a boolean: true whenever the pool
            // recognises the user, false only for UserNotFoundException, and other failures pass
            // through as errors.
            AuthenticationHandler userExistsAuthHandler =
                    new UserExistsAuthHandler(emitter, userIdentifier, password);
            userPool.getUser(userIdentifier).getSessionInBackground(userExistsAuthHandler);

        });
    }

    @Override
    public void getAttributeVerificationCode(String attributeName, String userIdentifier, ResendOptCallback callback) {
        CognitoUser user = userPool.getUser(userIdentifier);
        // Requests a fresh code for the named attribute, which needs a signed-in session for that
        // user; the delivery details are dropped and the callback only hears success.
        user.getAttributeVerificationCodeInBackground(attributeName, new VerificationHandler() {
            @Override
            public void onSuccess(CognitoUserCodeDeliveryDetails verificationCodeDeliveryMedium) {
                callback.onSuccess();
            }

            @Override
            public void onFailure(Exception exception) {
                m.a.a.a(exception);
                callback.onFailure(exception);
            }
        });
    }

    @Override
    public u<CognitoUserDetails> getUserCognitoDetails(String userIdentifier) {
        // The user is looked up when this method is called, outside the lambda; getDetails is the
        // blocking variant and reports only through UserDetailsHandler.
        CognitoUser user = userPool.getUser(userIdentifier);
        return u.a((x<CognitoUserDetails>) emitter -> {
            user.getDetails(new UserDetailsHandler(emitter));
        });
    }

    @Override
    public CognitoUserPool getUserPool() {
        return this.userPool;
    }

    @Override
    public u<Boolean> login(String userIdentifier, String password) {
        return u.a((x<Boolean>) emitter -> {
            // Unlike the callback overload below, this uses the blocking getSession, so the flow
            // runs on whichever thread runs the lambda; LoginAuthHandler saves the token and
            // passes true to the emitter.
            AuthenticationHandler authHandler = new LoginAuthHandler(this, emitter, userIdentifier, password);
            CognitoUser user = userPool.getUser(userIdentifier);
            user.getSession(authHandler);
        });
    }

    @Override
    public void login(String userIdentifier, String password, LoginCallback callback) {
        AuthenticationHandler authHandler = new AuthenticationHandler() {
            @Override
            public void onSuccess(CognitoUserSession userSession, CognitoDevice device) {
                try {
                    // The sub claim is read first, so a token whose payload lacks it ends in
                    // onFailure and no token is saved.
                    String userSub = extractUserSub(userSession);
                    String authToken = userSession.getIdToken().getJWTToken();
                    TokenPreferences.saveAuthToken(authToken);
                    callback.onSuccess(userSub, authToken);
                } catch (JSONException exception) {
                    m.a.a.a(exception);
                    callback.onFailure(exception);
                }
            }

            @Override
            public void getAuthenticationDetails(AuthenticationContinuation authenticationContinuation, String userId) {
                // Answers the SDK's credential request with the captured password and no
                // validation data; without continueTask the sign-in would stall and neither
                // callback method would fire.
                AuthenticationDetails authenticationDetails = new AuthenticationDetails(userIdentifier, password, null);
                authenticationContinuation.setAuthenticationDetails(authenticationDetails);
                authenticationContinuation.continueTask();
            }

            @Override
            public void getMFACode(MultiFactorAuthenticationContinuation continuation) {
                // No code is set before continuing, so an MFA step is never answered with a code
                // on this path.
                continuation.continueTask();
            }

            @Override
            public void authenticationChallenge(ChallengeContinuation continuation) {
                // Any other challenge, such as a required new password, ends the login as a
                // failure and the continuation is left unused.
                callback.onFailure(new Exception("Unsupported authentication challenge"));
            }

            @Override
            public void onFailure(Exception exception) {
                m.a.a.a(exception);
                callback.onFailure(exception);
            }
        };
        userPool.getUser(userIdentifier).getSessionInBackground(authHandler);
    }

    @Override
    public void logout() {
        // Signs out whichever user the pool treats as current, not a given identifier, clearing
        // that user's locally cached tokens; nothing is reported back.
        userPool.getCurrentUser().signOut();
    }

    @Override
    public void resendOTP(String userIdentifier, ResendOptCallback callback) {
        VerificationHandler verificationHandler = new VerificationHandler() {
            @Override
            public void onSuccess(CognitoUserCodeDeliveryDetails verificationCodeDeliveryMedium) {
                callback.onSuccess();
            }

            @Override
            public void onFailure(Exception exception) {
                m.a.a.a(exception);
                callback.onFailure(exception);
            }
        };
        CognitoUser user = userPool.getUser(userIdentifier);
        // Resends the sign-up confirmation code that confirmOTP later consumes.
        user.resendConfirmationCodeInBackground(verificationHandler);
    }

    @Override
    public n<Response<CognitoSignUpResponse>> signUp(String userIdentifier, String password, List<UserAttribute> userAttributes) {
        // Posts straight to the Cognito REST endpoint instead of using userPool.signUp, and
        // returns the Response wrapper so callers read status and body themselves.
        String url = buildCognitoUrl();
        return SondeRetrofitClient.createCognitoApi(url).getUserSub(url, buildSignUpBody(userAttributes, userIdentifier, password));
    }

    @Override
    public u<Boolean> signUpUser(final String userIdentifier, final String password, final List<UserAttribute> userAttributes) {
        return u.a((x<Boolean>) emitter -> {
            CognitoUserAttributes attributes = new CognitoUserAttributes();
            // Names and values are copied one by one; an empty list sends no attributes, and
            // validation data is null.
            for (UserAttribute userAttribute : userAttributes) {
                attributes.addAttribute(userAttribute.getName(), userAttribute.getValue());
            }

            userPool.signUp(userIdentifier, password, attributes, null, new SignUpResultHandler(emitter));
        });
    }

    @Override
    public u<Boolean> updateUserDetails(SondeUser sondeUser) {
        return u.a((x<Boolean>) emitter -> {
            //Create update attributes
            CognitoUserAttributes updateAttributes = new CognitoUserAttributes();
            String birthday = sondeUser.getYearOfBirth();

            // Only a value of exactly ten characters is left alone; any other length gets six
            // zeros in front, so a four-character year such as "1990" becomes "0000001990". A null
            // value throws before any request is made.
            if (birthday.length() != 10) {
                birthday = "000000" + birthday;
            }

            updateAttributes.addAttribute("birthdate", birthday);
            updateAttributes.addAttribute("gender", sondeUser.getGender());
            updateAttributes.addAttribute("name", sondeUser.getName());

            // The user comes from the identifier on sondeUser; updateAttributes is the blocking
            // variant and needs a signed-in session for that user.
            CognitoUser user = userPool.getUser(sondeUser.getUserIdentifier());
            user.updateAttributes(updateAttributes, new UpdateUserDetailsHandler(emitter));
        });
    }

    @Override
    public u<Boolean> updateUserDetails(String userIdentifier, CognitoUserAttributes userAttributes) {
        // Sends the caller's attribute set unchanged and reports through
        // UpdateUserAttributesHandler rather than UpdateUserDetailsHandler.
        return u.a((x<Boolean>) emitter ->
                userPool.getUser(userIdentifier)
                        .updateAttributes(userAttributes, new UpdateUserAttributesHandler(emitter))
        );
    }

    @Override
    public void verifyUserAttribute(String attributeName, String userIdentifier, String verificationCode, OtpConfirmCallback callback) {
        GenericHandler handler = new GenericHandler() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onFailure(Exception exception) {
                m.a.a.a(exception);
                callback.onFailure(exception);
            }
        };
        CognitoUser user = userPool.getUser(userIdentifier);
        // Checks a code sent by getAttributeVerificationCode for the same attribute name.
        user.verifyAttributeInBackground(attributeName, verificationCode, handler);
    }

    private CognitoSignUpRequestBody buildSignUpBody(List<UserAttribute> userAttributes, String userIdentifier, String password) {
        CognitoSignUpRequestBody requestBody = new CognitoSignUpRequestBody();
        requestBody.setClientId(clientId);
        // The secret hash is computed from the username, client id and client secret, so it must
        // use the same username that is sent as Username, or Cognito rejects the request.
        requestBody.setSecretHash(CognitoSecretHash.getSecretHash(userIdentifier, clientId, clientSecret));
        requestBody.setPassword(password);
        requestBody.setUsername(userIdentifier);
        requestBody.setUserAttributes(userAttributes);
        requestBody.setValidationData(null);
        return requestBody;
    }

    private String buildCognitoUrl() {
        // Takes the part of the pool id before the first underscore, so a pool id "region_ABC"
        // yields the host prefix "region"; an id with no underscore is used whole.
        return "https://cognito-idp." + userPoolId.split("_")[0] + ".amazonaws.com/";
    }

    /**
     * Package-private so LoginAuthHandler can reuse it; getString throws JSONException when the
     * sub claim is absent, which both login paths turn into a failure.
     */
    final String extractUserSub(CognitoUserSession userSession) throws JSONException {
        JSONObject idTokenClaims = CognitoJWTParser.getPayload(userSession.getIdToken().getJWTToken());
        return idTokenClaims.getString("sub");
    }
}
