/*
 * Gson model of the server's answer about whether this app version is valid, with an update URL
 * and store-hosting flag. Only appVersion, forceUpdateURL, the hosting flag and validity have
 * getters; the other fields are filled from JSON but cannot be read through this class.
 */
package io.intrepid.sonde.nova_athena.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ValidMobileAppResponse {

    @SerializedName("isHostedOnPlayStore")
    @Expose
    private Boolean isHostedOnPlayStore;
    @SerializedName("appType")
    @Expose
    private String appType;
    @SerializedName("valid")
    @Expose
    private Boolean valid;
    @SerializedName("appVersion")
    @Expose
    private String appVersion;
    /**
     * The identifier and both timestamps are Long wrappers, so they stay null when their keys are
     * missing.
     */
    @SerializedName("mobileAppId")
    @Expose
    private Long mobileAppId;
    @SerializedName("createdAt")
    @Expose
    private Long createdAt;
    @SerializedName("updatedAt")
    @Expose
    private Long updatedAt;
    @SerializedName("forceUpdateURL")
    @Expose
    private String forceUpdateURL;
    @SerializedName("invalidMobileApps")
    @Expose
    private List<InvalidMobileApp> invalidMobileApps = null;

    public String getAppVersion() {
        return appVersion;
    }

    public String getForceUpdateURL() {
        return forceUpdateURL;
    }

    /**
     * Returns the Boolean wrapper, so it is null when "isHostedOnPlayStore" was absent; a caller
     * that unboxes it must check for that.
     */
    public Boolean getHostedOnPlayStore() {
        return isHostedOnPlayStore;
    }

    /**
     * Returns null rather than false when "valid" is missing from the response.
     */
    public Boolean isValid() {
        return valid;
    }
}
