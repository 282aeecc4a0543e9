// Stand-in for com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession (aws-android-sdk-cognitoidentityprovider, not served on Maven Central): the tokens of a signed-in user (ID and access tokens are unsigned JWTs).
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens.CognitoIdToken;

public class CognitoUserSession {
    private final CognitoIdToken idToken;
    private final String accessToken;
    private final String refreshToken;

    CognitoUserSession(CognitoIdToken idToken, String accessToken, String refreshToken) {
        this.idToken = idToken;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    public CognitoIdToken getIdToken() {
        return idToken;
    }

    String getAccessToken() {
        return accessToken;
    }

    String getRefreshToken() {
        return refreshToken;
    }
}
