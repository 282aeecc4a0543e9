/*
 * A global token name, its local counterpart and id, plus the Deployment it belongs to, all bound
 * to JSON keys of the same names. Reaching the stack settings goes through getDeployment then
 * getConfig, either of which can return null.
 */
package io.intrepid.sonde.nova_athena.models.token;

import com.google.gson.annotations.SerializedName;

public class GlobalToken {

    @SerializedName("id")
    private String id;
    @SerializedName("tokenName")
    private String tokenName;
    @SerializedName("localTokenName")
    private String localTokenName;
    @SerializedName("deployment")
    private Deployment deployment;

    public Deployment getDeployment() {
        return deployment;
    }

    public String getId() {
        return id;
    }

    public String getLocalTokenName() {
        return localTokenName;
    }

    public String getTokenName() {
        return tokenName;
    }

    public void setDeployment(Deployment deployment) {
        this.deployment = deployment;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocalTokenName(String localTokenName) {
        this.localTokenName = localTokenName;
    }

    public void setTokenName(String tokenName) {
        this.tokenName = tokenName;
    }
}
