/*
 * Gson target for the SignUp response; only the "UserSub" key is read, and getUserSub exposes it.
 */
package io.intrepid.sonde.cognito.model;

import com.google.gson.annotations.SerializedName;

public class CognitoSignUpResponse {

    @SerializedName("UserSub")
    private String userSub;

    public String getUserSub() {
        return this.userSub;
    }
}
