/*
 * Holds environment-wide settings: several service base URLs, Cognito client and user pool
 * settings, a region and a name. The class has no annotations, so any serializer maps JSON keys to
 * these field names directly. Every field is a String that starts null. inferenceMetricsBaseUrl
 * and mobileAppManagementUrl have getters but no setters, so only direct field writes change them.
 */
package io.intrepid.sonde.models;

public class GlobalConstantsModel {

    private String biobankBaseUrl;

    /**
     * Stored and returned as is; it is paired with the client id below.
     */
    private String cognitoClientSecret;

    /**
     * Spelled cognitoClinetId, and the getter, the setter and any name-based mapping use that same
     * spelling.
     */
    private String cognitoClinetId;

    private String cognitoUserpoolId;

    private String getscoreBaseUrl;

    /**
     * This field and mobileAppManagementUrl below have no setter in this class.
     */
    private String inferenceMetricsBaseUrl;

    private String mobileAppManagementUrl;

    private String name;

    private String platformBaseUrl;

    private String productBaseUrl;

    private String region;

    public String getBiobankBaseUrl() {
        return biobankBaseUrl;
    }

    public String getCognitoClientSecret() {
        return cognitoClientSecret;
    }

    public String getCognitoClinetId() {
        return cognitoClinetId;
    }

    public String getCognitoUserpoolId() {
        return cognitoUserpoolId;
    }

    public String getGetscoreBaseUrl() {
        return getscoreBaseUrl;
    }

    public String getInferenceMetricsBaseUrl() {
        return inferenceMetricsBaseUrl;
    }

    public String getMobileAppManagementUrl() {
        return mobileAppManagementUrl;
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

    public String getRegion() {
        return region;
    }

    public void setBiobankBaseUrl(String biobankBaseUrl) {
        this.biobankBaseUrl = biobankBaseUrl;
    }

    public void setCognitoClientSecret(String cognitoClientSecret) {
        this.cognitoClientSecret = cognitoClientSecret;
    }

    public void setCognitoClinetId(String cognitoClinetId) {
        this.cognitoClinetId = cognitoClinetId;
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

    public void setRegion(String region) {
        this.region = region;
    }
}
