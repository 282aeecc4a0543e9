// Stand-in for com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails (aws-android-sdk-cognitoidentityprovider, not served on Maven Central): a user's attributes as the pool holds them.
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

public class CognitoUserDetails {
    private final CognitoUserAttributes attributes;

    public CognitoUserDetails(CognitoUserAttributes attributes) {
        this.attributes = attributes;
    }

    public CognitoUserAttributes getAttributes() {
        return attributes;
    }
}
