/*
 * Gson model of a user token: its name, a config modification count, a numeric id and a validity
 * flag.
 */
package io.intrepid.sonde.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserToken {

    @Expose
    @SerializedName("tokenName")
    private String tokenName;
    @Expose
    @SerializedName("configModCount")
    private int configModCount;
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("isValid")
    private boolean isValid;

    public String getTokenName() {
        return tokenName;
    }

    public void setTokenName(String tokenName) {
        this.tokenName = tokenName;
    }

    /**
     * The getters and setters box and unbox the primitive fields. Passing null to
     * setConfigModCount, setId or setIsValid throws a NullPointerException during unboxing.
     */
    public Integer getConfigModCount() {
        return configModCount;
    }

    public void setConfigModCount(Integer value) {
        this.configModCount = value;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer value) {
        this.id = value;
    }

    public Boolean getIsValid() {
        return isValid;
    }

    public void setIsValid(Boolean value) {
        this.isValid = value;
    }


}
