// Stand-in for com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation (aws-android-sdk-cognitoidentityprovider, not served on Maven Central): the type of a sign-in challenge; the on-device pool sets none.
package com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations;

public class ChallengeContinuation {
}
