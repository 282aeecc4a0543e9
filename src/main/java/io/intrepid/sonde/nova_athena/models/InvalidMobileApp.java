/*
 * Gson target describing a mobile app record: id, type, version, validity flag, update link,
 * store-hosting flag, and created and updated stamps.
 */
package io.intrepid.sonde.nova_athena.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InvalidMobileApp {
    /**
     * Boxed types let an absent key stay null, distinct from false or 0, so callers must check for
     * null before unboxing.
     */
    @SerializedName("mobileAppId")
    @Expose
    public Long mobileAppId;

    @SerializedName("appType")
    @Expose
    public String appType;

    @SerializedName("appVersion")
    @Expose
    public String appVersion;

    @SerializedName("valid")
    @Expose
    public Boolean valid;

    @SerializedName("forceUpdateURL")
    @Expose
    public String forceUpdateURL;

    @SerializedName("isHostedOnPlayStore")
    @Expose
    public Boolean isHostedOnPlayStore;

    @SerializedName("createdAt")
    @Expose
    public Long createdAt;


    @SerializedName("updatedAt")
    @Expose
    public Long updatedAt;


}
