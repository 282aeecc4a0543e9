// Stand-in for com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserAttributes (aws-android-sdk-cognitoidentityprovider, not served on Maven Central): a user's attributes by name.
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

import java.util.HashMap;
import java.util.Map;

public class CognitoUserAttributes {
    private final Map<String, String> attributes = new HashMap<>();

    public void addAttribute(String attributeName, String attributeValue) {
        if (attributeName != null) {
            attributes.put(attributeName, attributeValue);
        }
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }
}
