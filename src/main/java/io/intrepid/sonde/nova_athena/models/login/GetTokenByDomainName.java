/*
 * Gson-mapped record of one token looked up by domain name, with validity, deletion and timestamp
 * fields read from JSON keys of the same names.
 */
package io.intrepid.sonde.nova_athena.models.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetTokenByDomainName {

    @SerializedName("tokenName")
    @Expose
    private String tokenName;
    @SerializedName("allowTokenToGetOverwritten")
    @Expose
    private String allowTokenToGetOverwritten;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("isValid")
    @Expose
    private Boolean isValid;
    @SerializedName("isDeleted")
    @Expose
    private Boolean isDeleted;
    @SerializedName("invalidatedAt")
    @Expose
    private String invalidatedAt;
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("deletedAt")
    @Expose
    private String deletedAt;
    @SerializedName("configModCount")
    @Expose
    private Integer configModCount;

    /**
     * The only accessor; the other fields are filled by Gson but have no getter.
     */
    public String getTokenName() {
        return tokenName;
    }
}
