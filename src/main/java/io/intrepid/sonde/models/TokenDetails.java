/*
 * Gson model that wraps a UserToken together with a version string. Only the token has a setter;
 * the version can only be read.
 */
package io.intrepid.sonde.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TokenDetails {

    @Expose
    @SerializedName("token")
    private UserToken token;
    @Expose
    @SerializedName("tokenVersion")
    private String tokenVersion;

    public UserToken getToken() {
        return token;
    }

    public void setToken(UserToken token) {
        this.token = token;
    }

    public String getTokenVersion() {
        return tokenVersion;
    }
}
