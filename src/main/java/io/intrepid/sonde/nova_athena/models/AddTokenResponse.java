/*
 * Gson reads the response object's "tokenDetails" value into tokenDetail, and only the getter
 * exposes it; an absent key leaves it null.
 */
package io.intrepid.sonde.nova_athena.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.intrepid.sonde.models.TokenDetails;

public class AddTokenResponse {

    @SerializedName("tokenDetails")
    @Expose
    private TokenDetails tokenDetail;

    public TokenDetails getTokenDetail() {
        return tokenDetail;
    }
}
