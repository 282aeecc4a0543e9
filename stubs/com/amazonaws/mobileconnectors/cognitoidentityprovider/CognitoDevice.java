// Stand-in for com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice (aws-android-sdk-cognitoidentityprovider, not served on Maven Central): the on-device pool tracks no devices, so sign-ins report none (null).
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

public class CognitoDevice {
}
