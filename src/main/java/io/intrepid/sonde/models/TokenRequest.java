package io.intrepid.sonde.models;

import e.d.d.x.a;
import e.d.d.x.c_2;

public class TokenRequest {

    @a
    @c_2("tokenName")
    private String userToken;
    @a
    @c_2("modCount")
    private int userModCount;

    /**
     * userToken is tagged "tokenName" and userModCount is tagged "modCount".
     */
    public TokenRequest(String userToken, int userModCount) {
        this.userToken = userToken;
        this.userModCount = userModCount;
    }

}
