// Stand-in for com.amazonaws.services.cognitoidentityprovider.model.SignUpResult (aws-android-sdk-cognitoidentityprovider, not served on Maven Central): the outcome of a sign-up in the on-device user pool.
package com.amazonaws.services.cognitoidentityprovider.model;

public class SignUpResult {
    private Boolean userConfirmed;
    private String userSub;

    public Boolean getUserConfirmed() {
        return userConfirmed;
    }

    public void setUserConfirmed(Boolean userConfirmed) {
        this.userConfirmed = userConfirmed;
    }

    /** The new user's "sub", the id its tokens carry. */
    public String getUserSub() {
        return userSub;
    }

    public void setUserSub(String userSub) {
        this.userSub = userSub;
    }
}
