/*
 * Gson model of a token's status flags and its current token string. The Java names differ from
 * the JSON keys; for example, isTokenValid maps from isValid.
 */
package io.intrepid.sonde.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("ALL")
public class Token {

    @Expose
    @SerializedName("isChanged")
    private boolean isTokenChanged;
    @Expose
    @SerializedName("isValid")
    private boolean isTokenValid;
    @Expose
    @SerializedName("isDeleted")
    private boolean isTokenDeleted;
    @Expose
    @SerializedName("currentToken")
    private String userCurrentToken;


    public boolean isTokenChanged() {
        return isTokenChanged;
    }

    public boolean isTokenDeleted() {
        return isTokenDeleted;
    }

    /**
     * Returns a Boolean autoboxed from the primitive field, so the result is never null.
     */
    public Boolean isTokenValid() {
        return isTokenValid;
    }
}
