/*
 * Gson target for a configuration object of eight string values, each named in snake_case on the
 * wire and bound to a camelCase field by @SerializedName. Parsing fills the fields, getters hand
 * them out, and setters let callers replace any of them afterwards. A key missing from the JSON
 * leaves its field null, so that getter returns null. Renaming a Java field keeps parsing intact,
 * but editing an annotation string changes which key is read.
 */
package io.intrepid.sonde.nova_athena.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfigResponse {

    @SerializedName("biobank_base_url")
    @Expose
    private String biobankBaseUrl;
    /**
     * The three cognito_ values are stored as plain strings and are set and read independently of
     * one another.
     */
    @SerializedName("cognito_client_id")
    @Expose
    private String cognitoClientId;
    @SerializedName("cognito_client_secret")
    @Expose
    private String cognitoClientSecret;
    @SerializedName("cognito_userpool_id")
    @Expose
    private String cognitoUserpoolId;
    /**
     * The key getscore_base_url maps to getscoreBaseUrl, so its accessors are named
     * getGetscoreBaseUrl and setGetscoreBaseUrl.
     */
    @SerializedName("getscore_base_url")
    @Expose
    private String getscoreBaseUrl;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("platform_base_url")
    @Expose
    private String platformBaseUrl;
    @SerializedName("product_base_url")
    @Expose
    private String productBaseUrl;

    public String getBiobankBaseUrl() {
        return biobankBaseUrl;
    }

    public String getCognitoClientId() {
        return cognitoClientId;
    }

    public String getCognitoClientSecret() {
        return cognitoClientSecret;
    }

    public String getCognitoUserpoolId() {
        return cognitoUserpoolId;
    }

    public String getGetscoreBaseUrl() {
        return getscoreBaseUrl;
    }

    public String getName() {
        return name;
    }

    public String getPlatformBaseUrl() {
        return platformBaseUrl;
    }

    public String getProductBaseUrl() {
        return productBaseUrl;
    }

    public void setBiobankBaseUrl(String biobankBaseUrl) {
        this.biobankBaseUrl = biobankBaseUrl;
    }

    public void setCognitoClientId(String cognitoClientId) {
        this.cognitoClientId = cognitoClientId;
    }

    public void setCognitoClientSecret(String cognitoClientSecret) {
        this.cognitoClientSecret = cognitoClientSecret;
    }

    public void setCognitoUserpoolId(String cognitoUserpoolId) {
        this.cognitoUserpoolId = cognitoUserpoolId;
    }

    public void setGetscoreBaseUrl(String getscoreBaseUrl) {
        this.getscoreBaseUrl = getscoreBaseUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlatformBaseUrl(String platformBaseUrl) {
        this.platformBaseUrl = platformBaseUrl;
    }

    public void setProductBaseUrl(String productBaseUrl) {
        this.productBaseUrl = productBaseUrl;
    }
}
