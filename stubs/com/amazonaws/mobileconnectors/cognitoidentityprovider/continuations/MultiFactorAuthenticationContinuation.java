// Stand-in for com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation (aws-android-sdk-cognitoidentityprovider, not served on Maven Central): the on-device pool asks for no second factor, so this only resumes a sign-in.
package com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations;

public class MultiFactorAuthenticationContinuation {
    private final Runnable resume;

    public MultiFactorAuthenticationContinuation(Runnable resume) {
        this.resume = resume;
    }

    public void continueTask() {
        resume.run();
    }
}
