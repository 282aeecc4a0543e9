// Stand-in for com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation (aws-android-sdk-cognitoidentityprovider, not served on Maven Central): takes the sign-in details and runs the sign-in on continueTask.
package com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations;

import java.util.function.Consumer;

public class AuthenticationContinuation {
    private final Consumer<AuthenticationDetails> signIn;
    private AuthenticationDetails authenticationDetails;

    /** signIn runs the password sign-in of the user that asked for these details. */
    public AuthenticationContinuation(Consumer<AuthenticationDetails> signIn) {
        this.signIn = signIn;
    }

    public void setAuthenticationDetails(AuthenticationDetails authenticationDetails) {
        this.authenticationDetails = authenticationDetails;
    }

    /** Signs in with the details set last (none set fails the sign-in) on the calling thread. */
    public void continueTask() {
        signIn.accept(authenticationDetails);
    }
}
