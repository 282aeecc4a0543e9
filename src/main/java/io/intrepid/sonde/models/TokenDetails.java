package io.intrepid.sonde.models;

import e.d.d.x.a;
import e.d.d.x.c_2;

public class TokenDetails {

    @a
    @c_2("token")
    private UserToken token;
    /**
     * Nothing in this class assigns tokenVersion.
     */
    @a
    @c_2("tokenVersion")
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
