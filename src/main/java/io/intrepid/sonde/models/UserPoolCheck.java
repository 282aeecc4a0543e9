/*
 * Gson model of two flags read from the exist and verified keys. Both are primitives, so a missing
 * key leaves the flag false.
 */
package io.intrepid.sonde.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserPoolCheck {
    @Expose
    @SerializedName("exist")
    private boolean exist;
    @Expose
    @SerializedName("verified")
    private boolean verified;

    public boolean getExist(){
        return exist;
    }

    public boolean getVerified(){
        return verified;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

}
