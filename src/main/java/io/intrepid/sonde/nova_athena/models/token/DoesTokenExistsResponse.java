/*
 * Reply to a check whether a token exists: validity, overwrite permission, id, name, a config
 * modification count and the token's TokenConfig. Every field is boxed, so each can be null when
 * the reply omits its key, and getters return the raw value with no defaults. Setters let callers
 * build or adjust an instance by hand.
 */
package io.intrepid.sonde.nova_athena.models.token;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DoesTokenExistsResponse {

    @SerializedName("appType")
    private String appType;
    @Expose
    @SerializedName("isValid")
    private Boolean isValid;
    @Expose
    @SerializedName("allowTokenToGetOverwritten")
    private Boolean allowTokenToGetOverwritten;
    @Expose
    @SerializedName("tokenId")
    private Integer tokenId;
    @Expose
    @SerializedName("tokenName")
    private String tokenName;
    @Expose
    @SerializedName("configModCount")
    private Integer configModCount;
    @Expose
    @SerializedName("tokenConfig")
    private TokenConfig tokenConfig;

    public Boolean getAllowTokenToGetOverwritten() {
        return allowTokenToGetOverwritten;
    }

    public String getAppType() {
        return appType;
    }

    public Integer getConfigModCount() {
        return configModCount;
    }

    /**
     * Returns a Boolean; unboxing it in a condition throws NullPointerException when "isValid" was
     * absent.
     */
    public Boolean getIsValid() {
        return isValid;
    }

    public TokenConfig getTokenConfig() {
        return tokenConfig;
    }

    public Integer getTokenId() {
        return tokenId;
    }

    public String getTokenName() {
        return tokenName;
    }

    public void setAllowTokenToGetOverwritten(Boolean allowTokenToGetOverwritten) {
        this.allowTokenToGetOverwritten = allowTokenToGetOverwritten;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setConfigModCount(Integer configModCount) {
        this.configModCount = configModCount;
    }

    public void setIsValid(Boolean IsValid) {
        this.isValid = IsValid;
    }

    public void setTokenConfig(TokenConfig tokenConfig) {
        this.tokenConfig = tokenConfig;
    }

    public void setTokenId(Integer tokenId) {
        this.tokenId = tokenId;
    }

    public void setTokenName(String tokenName) {
        this.tokenName = tokenName;
    }

}
