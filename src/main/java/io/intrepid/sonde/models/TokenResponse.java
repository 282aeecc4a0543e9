/*
 * Gson model of a token response: a config modification count, an update flag, a delink flag and a
 * nested Token.
 */
package io.intrepid.sonde.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("ALL")
public class TokenResponse {


    @Expose
    @SerializedName("configModCount")
    private int userConfigModCount;
    @Expose
    @SerializedName("isTokenUpdated")
    private boolean isTokenUpdated;
    @SerializedName("isDelinked")
    private boolean isDelinked;
    @Expose
    @SerializedName("token")
    private Token userToken;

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
