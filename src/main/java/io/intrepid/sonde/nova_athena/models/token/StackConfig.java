/*
 * String settings of one deployment stack: names for platform, product, inference, bio bank and
 * inference history, identity-pool and user-pool ids and pool name, an app client id and secret,
 * and a mobile app management value. Each is bound to a JSON key equal to its field name and held
 * exactly as received, with no parsing or checks. A missing key leaves its field null, and the
 * getter passes that null on. Setters allow building an instance in code.
 */
package io.intrepid.sonde.nova_athena.models.token;

import com.google.gson.annotations.SerializedName;

public class StackConfig {

    @SerializedName("platform")
    private String platform;
    @SerializedName("product")
    private String product;
    @SerializedName("inference")
    private String inference;
    @SerializedName("bioBank")
    private String bioBank;
    @SerializedName("inferenceHistory")
    private String inferenceHistory;
    /**
     * The identity-pool id, user-pool id and pool name are separate keys; none is derived from
     * another here.
     */
    @SerializedName("cognitoIdentityPoolId")
    private String cognitoIdentityPoolId;
    /**
     * Client id that sits beside appSecretKey in the same object.
     */
    @SerializedName("appClientId")
    private String appClientId;
    @SerializedName("cognitoPoolId")
    private String cognitoPoolId;
    /**
     * Held as a plain String like the rest; toString is not overridden, so printing the object
     * does not show field values.
     */
    @SerializedName("appSecretKey")
    private String appSecretKey;
    @SerializedName("mobileAppManagement")
    private String mobileAppManagement;
    @SerializedName("cognitoPoolName")
    private String cognitoPoolName;

    public String getAppClientId() {
        return appClientId;
    }

    public String getAppSecretKey() {
        return appSecretKey;
    }

    public String getBioBank() {
        return bioBank;
    }

    public String getCognitoIdentityPoolId() {
        return cognitoIdentityPoolId;
    }

    public String getCognitoPoolId() {
        return cognitoPoolId;
    }

    public String getCognitoPoolName() {
        return cognitoPoolName;
    }

    public String getInference() {
        return inference;
    }

    public String getInferenceHistory() {
        return inferenceHistory;
    }

    public String getMobileAppManagement() {
        return mobileAppManagement;
    }

    public String getPlatform() {
        return platform;
    }

    public String getProduct() {
        return product;
    }

    public void setAppClientId(String appClientId) {
        this.appClientId = appClientId;
    }

    public void setAppSecretKey(String appSecretKey) {
        this.appSecretKey = appSecretKey;
    }

    public void setBioBank(String bioBank) {
        this.bioBank = bioBank;
    }

    public void setCognitoIdentityPoolId(String cognitoIdentityPoolId) {
        this.cognitoIdentityPoolId = cognitoIdentityPoolId;
    }

    public void setCognitoPoolId(String cognitoPoolId) {
        this.cognitoPoolId = cognitoPoolId;
    }

    public void setCognitoPoolName(String cognitoPoolName) {
        this.cognitoPoolName = cognitoPoolName;
    }

    public void setInference(String inference) {
        this.inference = inference;
    }

    public void setInferenceHistory(String inferenceHistory) {
        this.inferenceHistory = inferenceHistory;
    }

    public void setMobileAppManagement(String mobileAppManagement) {
        this.mobileAppManagement = mobileAppManagement;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setProduct(String product) {
        this.product = product;
    }

}
