/*
 * Request body that Gson serializes as {"appType", "appVersion"} to ask whether a given app build
 * is still accepted; both values are fixed at construction.
 */
package io.intrepid.sonde.nova_athena.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ValidateMobileAppBody {
    @SerializedName("appType")
    @Expose
    String appType;
    @SerializedName("appVersion")
    @Expose
    String appVersion;

    public ValidateMobileAppBody(String appType, String appVersion) {
        this.appType = appType;
        this.appVersion = appVersion;
    }
}
