package io.intrepid.sonde.cognito.model;

import e.d.d.x.c_2;

/**
 * Holds the UserSub of the registered user. It has no setter.
 */
public class CognitoSignUpResponse {

    @c_2("UserSub")
    private String userSub;

    public String getUserSub() {
        return this.userSub;
    }
}
