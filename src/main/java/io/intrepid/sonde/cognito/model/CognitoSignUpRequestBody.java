package io.intrepid.sonde.cognito.model;

import e.d.d.x.c_2;

import io.intrepid.sonde.models.UserAttribute;

import java.util.List;

/**
 * Sign-up payload built by CognitoConfig. The secret hash is valid only for this exact username
 * and client ID, so change them together.
 */
public class CognitoSignUpRequestBody {

    @c_2("ClientId")
    private String clientId;
    @c_2("Password")
    private String password;
    @c_2("SecretHash")
    private String secretHash;
    @c_2("UserAttributes")
    private List<UserAttribute> userAttributes;
    @c_2("Username")
    private String userName;
    @c_2("ValidationData")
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
