/*
 * Gson-serialized body of the Cognito SignUp request, filled by
 * CognitoConfig.getCognitoSignUpRequestBody. Each SerializedName maps a field to the PascalCase
 * key the Cognito JSON API expects.
 */
package io.intrepid.sonde.cognito.model;

import com.google.gson.annotations.SerializedName;

import io.intrepid.sonde.models.UserAttribute;

import java.util.List;

public class CognitoSignUpRequestBody {

    @SerializedName("ClientId")
    private String clientId;
    @SerializedName("Password")
    private String password;
    @SerializedName("SecretHash")
    private String secretHash;
    /**
     * Serialized as a JSON array of UserAttribute objects.
     */
    @SerializedName("UserAttributes")
    private List<UserAttribute> userAttributes;
    /**
     * The field is userName but the key is "Username", matching the getUsername and setUsername
     * accessors.
     */
    @SerializedName("Username")
    private String userName;
    /**
     * With Gson's default settings a null field is omitted from the JSON, so the null set by
     * CognitoConfig leaves this key out.
     */
    @SerializedName("ValidationData")
    private String validationData;

    public String getClientId() {
        return clientId;
    }

    public String getPassword() {
        return password;
    }

    public String getSecretHash() {
        return secretHash;
    }

    public List<UserAttribute> getUserAttributes() {
        return userAttributes;
    }

    public String getUsername() {
        return userName;
    }

    /**
     * The field is a String, but this getter returns it typed as Object.
     */
    public Object getValidationData() {
        return this.validationData;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSecretHash(String secretHash) {
        this.secretHash = secretHash;
    }

    public void setUserAttributes(List<UserAttribute> userAttributes) {
        this.userAttributes = userAttributes;
    }

    public void setUsername(String userName) {
        this.userName = userName;
    }

    public void setValidationData(String validationData) {
        this.validationData = validationData;
    }
}
