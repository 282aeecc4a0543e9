/*
 * Gson model exposing the allowed user-name type, read from the JSON key allowedUserName.
 */
package io.intrepid.sonde.models;

import com.google.gson.annotations.SerializedName;

public class SchemaProperties {

    @SerializedName("allowedUserName")
    private AllowedUserNameType allowedUserNameType;

    public AllowedUserNameType   getAllowedUserNameType() {
        return allowedUserNameType;
    }
}
