/*
 * Gson model of a group with an access code read from access_code, a name and an id. The id has a
 * getter but no setter.
 */
package io.intrepid.sonde.models;

import com.google.gson.annotations.SerializedName;

public class UserGroup {

    @SerializedName("access_code")
    private String accessCode;

    @SerializedName("name")
    private String name;

    @SerializedName("id")
    private String id;

    public String getAccessCode() {
        return accessCode;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public void setName(String name) {
        this.name = name;
    }
}
