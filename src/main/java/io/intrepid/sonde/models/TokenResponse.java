package io.intrepid.sonde.models;

import e.d.d.x.a;
import e.d.d.x.c_2;

@SuppressWarnings("ALL")
public class TokenResponse {


    /**
     * userConfigModCount has no getter here.
     */
    @a
    @c_2("configModCount")
    private int userConfigModCount;
    @a
    @c_2("isTokenUpdated")
    private boolean isTokenUpdated;
    @c_2("isDelinked")
    private boolean isDelinked;
    @a
    @c_2("token")
    private Token userToken;

    /**
     * Returns the nested Token, which is null when unset.
     */
    public Token getUserTokenDetails() {
        return userToken;
    }

    public boolean isTokenUpdated() {
        return isTokenUpdated;
    }

    public boolean isDelinked() {
        return isDelinked;
    }

    public void setDelinked(boolean delinked) {
        isDelinked = delinked;
    }
}
