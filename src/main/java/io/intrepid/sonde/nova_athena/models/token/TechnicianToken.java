/*
 * Technician token with name, id and validity flag, read from JSON keys of the same names.
 */
package io.intrepid.sonde.nova_athena.models.token;

import com.google.gson.annotations.SerializedName;

public class TechnicianToken {

    @SerializedName("tokenName")
    private String tokenName;
    @SerializedName("tokenId")
    private String tokenId;
    /**
     * Primitive boolean, so it reads false when absent; its setter is setValid.
     */
    @SerializedName("isValid")
    private boolean isValid;

    public String getTokenId() {
        return tokenId;
    }

    public String getTokenName() {
        return tokenName;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setTokenName(String tokenName) {
        this.tokenName = tokenName;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }

    /**
     * Returns only the token name, null when unset, so any display built on toString shows that
     * name.
     */
    @Override
    public String toString() {
        return getTokenName();
    }
}
