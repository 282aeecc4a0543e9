/*
 * Named deployment with an id and its StackConfig; GlobalToken holds one, so a global token leads
 * through this class to the stack settings.
 */
package io.intrepid.sonde.nova_athena.models.token;

import com.google.gson.annotations.SerializedName;

public class Deployment {

    /**
     * Read as a String, unlike the Integer token id in DoesTokenExistsResponse.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("deploymentName")
    private String deploymentName;
    @SerializedName("config")
    private StackConfig config;

    public StackConfig getConfig() {
        return config;
    }

    public String getDeploymentName() {
        return deploymentName;
    }

    public String getId() {
        return id;
    }

    public void setConfig(StackConfig config) {
        this.config = config;
    }

    public void setDeploymentName(String deploymentName) {
        this.deploymentName = deploymentName;
    }

    public void setId(String id) {
        this.id = id;
    }
}
