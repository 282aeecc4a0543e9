/*
 * Builds a ProfileData for the signed-in user through a chain of asynchronous steps. loadProfile
 * takes the stored user from UserRepository, attaches a fresh Cognito ID token through
 * fetchAuthToken, looks up that user's Cognito details, and wraps both in a ProfileData. It then
 * reads the nickname claim from the token and, when the nickname is orgAdmin and the caller asked
 * for notifications, marks the profile as an org admin and attaches the first notification
 * subscription. The token step has to come before the claim read, because the claim is parsed from
 * the token set on the user.
 */
package io.intrepid.sonde.util;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.util.CognitoJWTParser;

import f.b.n;
import f.b.x;

import io.intrepid.sonde.cognito.CognitoConfig;
import io.intrepid.sonde.data.model.NotificationSubscription;
import io.intrepid.sonde.domain.CognitoUserRepository;
import io.intrepid.sonde.domain.UserRepository;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.models.ProfileData;
import io.intrepid.sonde.session.errors.SessionException;

public class ProfileLoader {

    public static n<ProfileData> loadProfile(UserRepository userRepository, CognitoUserRepository cognitoUserRepository,
                                             boolean subscribeNotification) {
        // Each stage works on the previous stage's value: authenticatedUser is the same SondeUser
        // that fetchAuthToken updated, and its identifier keys the Cognito details lookup.
        return userRepository.getUser()
                .a(user -> fetchAuthToken(user))
                .a(authenticatedUser -> cognitoUserRepository.getUserCognitoDetails(authenticatedUser.getUserIdentifier())
                        .a(cognitoUserDetails -> f.b.u.b(
                                new ProfileData(authenticatedUser, cognitoUserDetails))))
                .c(data -> {
                    // Parses the ID token set by fetchAuthToken; equalsIgnoreCase below returns
                    // false for a null nickname, so only a case-insensitive match of orgAdmin
                    // takes the admin path.
                    String nickname = CognitoJWTParser.getPayload(data
                            .getSondeUser()
                            .getAuthToken())
                            .getString("nickname");
                    // Org admins also get their first notification subscription attached
                    if ("orgAdmin".equalsIgnoreCase(nickname) && subscribeNotification) {
                        // When subscribeNotification is false, the admin flag is never set here,
                        // even for an orgAdmin token.
                        data.setOrgAdmin(true);
                        return userRepository.getNotificationSubscription()
                                .d(subscriptions -> {
                                    // With an empty list the profile goes on with only the admin
                                    // flag added; otherwise only the first subscription is
                                    // attached.
                                    if (!subscriptions.isEmpty()) {
                                        data.setSubscription((NotificationSubscription) subscriptions.get(0));
                                    }
                                    return data;
                                });
                    } else {
                        return n.a(data);

                    }
                });
    }

    /**
     * Wraps the callback-based Cognito getSession call so the chain can go on once a session
     * exists, and hands back the same SondeUser instance with its auth token set to the session's
     * ID token JWT.
     */
    private static f.b.u<SondeUser> fetchAuthToken(SondeUser attachedUser) {
        return f.b.u.a((x<SondeUser>) emitter -> {
            CognitoConfig.getUserPool().getCurrentUser().getSession(new AuthenticationHandler() {
                @Override
                public void onSuccess(CognitoUserSession userSession, CognitoDevice cognitoDevice) {
                    String authToken = userSession.getIdToken().getJWTToken();
                    attachedUser.setAuthToken(authToken);
                    emitter.a(attachedUser);
                }

                // Cognito calls this when the session cannot continue without credentials; no
                // credentials are supplied, and the step fails with a SessionException instead.
                @Override
                public void getAuthenticationDetails(AuthenticationContinuation authenticationContinuation, String s) {
                    m.a.a.d("getAuthenticationDetails!!");
                    if (!emitter.b()) {
                        emitter.a(new SessionException("Authentication got invalided, please re-login"));
                    }

                }

                @Override
                public void getMFACode(MultiFactorAuthenticationContinuation multiFactorAuthenticationContinuation) {
                    m.a.a.d("getMFACode!!");
                }

                @Override
                public void onFailure(Exception e) {
                    m.a.a.a(e);
                    if (!emitter.b()) {
                        emitter.a(e);
                    }
                }

                @Override
                public void authenticationChallenge(ChallengeContinuation challengeContinuation) {
                    m.a.a.d("authenticationChallenge!!");
                }
            });
        });
    }
}
