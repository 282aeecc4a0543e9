/*
 * Request body that sends a token name as tokenName and a modification count as modCount. Both
 * values are set only by the constructor.
 */
package io.intrepid.sonde.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TokenRequest {

    @Expose
    @SerializedName("tokenName")
    private String userToken;
    @Expose
    @SerializedName("modCount")
    private int userModCount;

    public TokenRequest(String userToken, int userModCount) {
        this.userToken = userToken;
        this.userModCount = userModCount;
    }

}
